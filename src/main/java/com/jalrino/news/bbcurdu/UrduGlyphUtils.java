package com.jalrino.news.bbcurdu;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts Urdu text into the contextual presentation forms of its letters, so that a bundled font
 * shows it joined where the device does no shaping of its own.
 */
public class UrduGlyphUtils {

	/**
	 * Each row is a letter, then its isolated and final forms and, for a letter that also joins
	 * the letter after it, its initial and medial forms.
	 */
	private static final String[] FORMS = {
		"\u0621\uFE80", // hamza
		"\u0622\uFE81\uFE82", // alef with madda above
		"\u0623\uFE83\uFE84", // alef with hamza above
		"\u0624\uFE85\uFE86", // waw with hamza above
		"\u0625\uFE87\uFE88", // alef with hamza below
		"\u0626\uFE89\uFE8A\uFE8B\uFE8C", // yeh with hamza above
		"\u0627\uFE8D\uFE8E", // alef
		"\u0628\uFE8F\uFE90\uFE91\uFE92", // beh
		"\u0629\uFE93\uFE94", // teh marbuta
		"\u062A\uFE95\uFE96\uFE97\uFE98", // teh
		"\u062B\uFE99\uFE9A\uFE9B\uFE9C", // theh
		"\u062C\uFE9D\uFE9E\uFE9F\uFEA0", // jeem
		"\u062D\uFEA1\uFEA2\uFEA3\uFEA4", // hah
		"\u062E\uFEA5\uFEA6\uFEA7\uFEA8", // khah
		"\u062F\uFEA9\uFEAA", // dal
		"\u0630\uFEAB\uFEAC", // thal
		"\u0631\uFEAD\uFEAE", // reh
		"\u0632\uFEAF\uFEB0", // zain
		"\u0633\uFEB1\uFEB2\uFEB3\uFEB4", // seen
		"\u0634\uFEB5\uFEB6\uFEB7\uFEB8", // sheen
		"\u0635\uFEB9\uFEBA\uFEBB\uFEBC", // sad
		"\u0636\uFEBD\uFEBE\uFEBF\uFEC0", // dad
		"\u0637\uFEC1\uFEC2\uFEC3\uFEC4", // tah
		"\u0638\uFEC5\uFEC6\uFEC7\uFEC8", // zah
		"\u0639\uFEC9\uFECA\uFECB\uFECC", // ain
		"\u063A\uFECD\uFECE\uFECF\uFED0", // ghain
		"\u0641\uFED1\uFED2\uFED3\uFED4", // feh
		"\u0642\uFED5\uFED6\uFED7\uFED8", // qaf
		"\u0643\uFED9\uFEDA\uFEDB\uFEDC", // kaf
		"\u0644\uFEDD\uFEDE\uFEDF\uFEE0", // lam
		"\u0645\uFEE1\uFEE2\uFEE3\uFEE4", // meem
		"\u0646\uFEE5\uFEE6\uFEE7\uFEE8", // noon
		"\u0647\uFEE9\uFEEA\uFEEB\uFEEC", // heh
		"\u0648\uFEED\uFEEE", // waw
		"\u0649\uFEEF\uFEF0", // alef maksura
		"\u064A\uFEF1\uFEF2\uFEF3\uFEF4", // yeh
		"\u0679\uFB66\uFB67\uFB68\uFB69", // tteh
		"\u067E\uFB56\uFB57\uFB58\uFB59", // peh
		"\u0686\uFB7A\uFB7B\uFB7C\uFB7D", // tcheh
		"\u0688\uFB88\uFB89", // ddal
		"\u0691\uFB8C\uFB8D", // rreh
		"\u0698\uFB8A\uFB8B", // jeh
		"\u06A9\uFB8E\uFB8F\uFB90\uFB91", // keheh
		"\u06AF\uFB92\uFB93\uFB94\uFB95", // gaf
		"\u06BA\uFB9E\uFB9F", // noon ghunna
		"\u06BE\uFBAA\uFBAB\uFBAC\uFBAD", // heh doachashmee
		"\u06C1\uFBA6\uFBA7\uFBA8\uFBA9", // heh goal
		"\u06CC\uFBFC\uFBFD\uFBFE\uFBFF", // farsi yeh
		"\u06D2\uFBAE\uFBAF", // yeh barree
		"\u06D3\uFBB0\uFBB1"  // yeh barree with hamza above
	};

	private static final Map<Character, String> FORMS_BY_LETTER = new HashMap<Character, String>();

	static {
		for (String row : FORMS) {
			FORMS_BY_LETTER.put(row.charAt(0), row.substring(1));
		}
	}

	/**
	 * Gives each letter the form that its neighbours call for; other characters pass unchanged.
	 * For example "سیربین" gives FEB3 FBFF FEAE FE91 FBFF FEE6.
	 */
	public static String reshapeText(String text) {
		StringBuilder shaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			int count = formCount(text.charAt(i));
			if (count == 0) {
				shaped.append(text.charAt(i));
				continue;
			}
			boolean joinsPrevious = count >= 2 && i > 0 && formCount(text.charAt(i - 1)) == 4;
			boolean joinsFollowing = count == 4 && i + 1 < text.length() && formCount(text.charAt(i + 1)) >= 2;
			int form = joinsPrevious ? (joinsFollowing ? 3 : 1) : (joinsFollowing ? 2 : 0);
			shaped.append(FORMS_BY_LETTER.get(text.charAt(i)).charAt(form));
		}
		return shaped.toString();
	}

	/** How many forms the letter has: 4 for one that joins on both sides, 0 for no letter. */
	private static int formCount(char c) {
		String forms = FORMS_BY_LETTER.get(c);
		return forms == null ? 0 : forms.length();
	}
}
