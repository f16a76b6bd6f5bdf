/*
 * Supplies the data for cross-promotion ads: each entry of a fixed table is split at its first and
 * last '|' into a key, a description and an app package. Callers index the table by position and
 * read each part through the three getters.
 */
package com.jalrino.news.bbcurdu;

public class BaqaAdsController {
	
	/**
	 * Matches the twelve entries of ADS_INFO. Positions 0 to 11 are the only valid arguments to
	 * the getters; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public static final int TOTAL_ADS = 12;
	
	public static String[] ADS_INFO = {
			"ad_iqbal_1|Baal-e-Jibreel by Allama Iqbal|com.jalrino.Iqbaliyat",
			"ad_iqbal_2|IQBALIYAT (Iqbal's poetry collection)|com.jalrino.Iqbaliyat",
			"ad_ghalib_1|A poetry collection of Mirza Ghalib|com.jalrino.urdu.ghalib",
			"ad_ghalib_2|Deewan-e-Ghalib|com.jalrino.urdu.ghalib",
			"ad_faiz_1|A collection of poems, audios, videos...|com.jalrino.urdu.faiz",
			"ad_faiz_2||com.jalrino.urdu.faiz",
			"ad_islam101||com.jalrino.islam.islam101",
			"ad_equran_1||com.jalrino.quran",
			"ad_equran_2|Read ▪ Recite ▪ Memorize|com.jalrino.quran",
			"ad_voa_1|“A Trusted Source of News & Information”|com.jalrino.news.voaurdu",
			"ad_voa_2|Voice of America News Reader FREE|com.jalrino.news.voaurdu",
			"ad_bazm_ps||com.jalrino.bazm_parveenshakir"
	};

	/**
	 * Returns the key before the first separator, e.g. position 10 gives "ad_voa_2".
	 */
	public static String getAdTitle(int position){
		String sTemp=ADS_INFO[position];
		return sTemp.substring(0, sTemp.indexOf("|"));
	}
	
	public static String getAdDesc(int position){
		String sTemp=ADS_INFO[position];
		// Text between the first and last separators, so "ad_faiz_2||com.jalrino.urdu.faiz" gives an
		// empty description.
		return sTemp.substring(sTemp.indexOf("|")+1, sTemp.lastIndexOf("|"));
	}
	
	public static String getAdLink(int position){
		String sTemp=ADS_INFO[position];
		return "market://details?id="+
				sTemp.substring(sTemp.lastIndexOf("|")+1, sTemp.length());
	}
	
}
