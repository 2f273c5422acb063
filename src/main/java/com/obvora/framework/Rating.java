package com.obvora.framework;

import java.util.Locale;

/**
 * Country indexes and the Elo rules, on the game's rating scale (ten times Elo: 8000 is 800).
 */
public class Rating {
	// ISO 3166 alpha-2 code of each index of GameScreen.setCountryName's table; "xx" has none.
	private static final String CODES =
			"xxxxALDZASADAOAIAQAGxxARAMAWxxAUATAZBSBHBDBBBYBEBZBJBMBTBOBABWBRBNBGBFBIKHCMCACV" +
			"xxKYCFTDCLCNxxCOxxKMCGCDCKCRCIHRCUCYCZDKDJDMDOxxECEGSVxxGQEREEETEUFOFJFIFRGAGMGE" +
			"DEGHGIGRGDGUGTGNGWGYHTHNHKHUISINIDIRIQIExxILITJMJPJEJOKZKEKIKWKGLALVLBLSLRLYLILT" +
			"LUMOMKMGMWMYMVMLMTMHMRMUMXFMMDMCMNMEMSMAMZMMNAxxNRNPxxNLNZNINENGKPxxxxNOxxOMxxPK" +
			"PWPSPAPGPYPEPHPLPTPRQAxxRORURWLCWSSMSTSAxxSNRSSCSLSGSKSISBxxSOZAKRESLKKNVCSDSRSZ" +
			"SECHSYPFTWTJTZTHTLTGTOTTTNTRTMTCTVUGUAAEGBxxUSUYUZVUVAVEVNVGVIGLEHYEZMZWAF";

	/** Index of the country in the flag and name tables; 0 (United Nations) when unknown. */
	public static int countryCode(String iso2) {
		if (iso2 == null || iso2.length() != 2) return 0;
		String c = iso2.toUpperCase(Locale.ROOT);
		for (int i = 0; i < CODES.length(); i += 2)
			if (CODES.startsWith(c, i)) return i / 2;
		return 0;
	}

	/** The player's expected score, 0 to 1, against the opponent. */
	public static float expectedScore(int oppRating, int myRating) {
		return (float) (1.0 / (1.0 + Math.pow(10.0, (oppRating - myRating) / 4000.0)));
	}

	/** K of 32, 24 or 16 Elo below 2100, below 2400 and above. */
	public static float kFactor(int rating) {
		return rating < 21000 ? 320 : rating < 24000 ? 240 : 160;
	}
}
