package com.obvora.drlink;

import android.content.res.Resources;
import android.view.View;
import com.obvora.drlink.tool.ScreenPadManager;
import com.obvora.framework.impl.GLScreen;
import gl.Camera2D;
import gl.GLText;
import gl.SpriteBatcher;
import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen drawn with OpenGL ES that also takes touch events. It owns the pad layout, the
 * per-board AI delays and the localized country names.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {

	int g_iGameMode;
	GLText glText, glCreditsText;
	SpriteBatcher batcher;

	boolean g_bOnMenu;
	float g_fMenuToggleTime;
	/**
	 * Holds one delay per board. setAIDelay fills slots 0 to 4 and reads match.boards[0] to [4],
	 * so the match needs at least five boards.
	 */
	int[] iAIDelays = new int[5];
	
	int g_iStartOnlineSignal;
	public ScreenPadManager g_pad;
	int g_spMyInfoIdx, g_spOppInfoIdx, g_spUndoIdx, g_spMenuIdx, g_spUndoAllIdx;
	int g_spButtonLeftIdx, g_spButtonRightIdx;
	int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	int g_iEmoticonDepth;
	
	Camera2D guiCam;
	OnlineMatch match;
	/**
	 * Indexed by country number from 0 to 236. It stays null until setCountryName runs.
	 */
	String[] g_strCountryName;
	
	/**
	 * GL state is restored in this order: camera projection first, then texturing and blending,
	 * then the text and sprite caches. GL_ONE with GL_ONE_MINUS_SRC_ALPHA adds the source colour
	 * unscaled, so drawn textures are expected to carry premultiplied alpha.
	 */
	@Override
	public void resume() {
		guiCam.apply();
		this.glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		this.glGraphics.getGL().glEnable(GL10.GL_BLEND);
		this.glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// GL resources are lost while paused, so text and batcher state are rebuilt
		if(this.glCreditsText != null) this.glCreditsText.reload();
		if(this.glText != null) this.glText.reload();
		// The null checks let resume run before the text objects or batcher exist. Nulling
		// lastTexture means the batcher keeps no texture reference from before the pause.
		if(this.batcher != null) this.batcher.lastTexture = null;
		LoadPreCache();
	}

	@Override
	public void update(float deltaTime) {
		
	}
	
	/**
	 * Picks a random delay for each of the five boards based on its cell length. Longer cells get
	 * larger bases and wider ranges. nextInt(n) returns 0 to n-1, so outside bAI mode, length 9
	 * spans 25 to 44 before the rating term.
	 */
	public void setAIDelay() {
		// Outside bAI mode, the opponent's rating lowers the delay by one for every full 1000
		// points, using integer division.
		if(!GameActivity.bAI) {
			for(int i = 0; i < 5; ++i) 
				switch(match.boards[i].iCellLen) {
				case 9:
					// For example, rating 2500 gives 2500 / 1000 = 2, so the delay falls in 23 to
					// 42. Ratings below 1000 take nothing off. Nothing here bounds the result from
					// below, so a large enough rating brings it to zero or under.
					iAIDelays[i] = 25 + GameActivity.rand.nextInt(20) - match.opp.iRating / 1000;
					break;
				case 10:
					iAIDelays[i] = 20 + GameActivity.rand.nextInt(22) - match.opp.iRating / 1000;
					break;
				case 8:
					iAIDelays[i] = 20 + GameActivity.rand.nextInt(17) - match.opp.iRating / 1000;
					break;
				case 7:
					iAIDelays[i] = 17 + GameActivity.rand.nextInt(14) - match.opp.iRating / 1000;
					break;
				case 6:
					iAIDelays[i] = 15 + GameActivity.rand.nextInt(10) - match.opp.iRating / 1000;
					break;
				case 5:
					iAIDelays[i] = 15 + GameActivity.rand.nextInt(9) - match.opp.iRating / 1000;
					break;
				// Cell lengths outside 5 to 10 leave this board's earlier delay in place, because
				// the array is not cleared here.
				default:
					break;
				}
		} else {
			// In bAI mode the rating plays no part and the bases are lower. For example, cell
			// length 7 gives 7 plus 0 to 13, so 7 to 20.
			for(int i = 0; i < 5; ++i) 
				switch(match.boards[i].iCellLen) {
				case 9:
					iAIDelays[i] = 15 + GameActivity.rand.nextInt(20);
					break;
				case 10:
					iAIDelays[i] = 10 + GameActivity.rand.nextInt(22);
					break;
				case 8:
					iAIDelays[i] = 10 + GameActivity.rand.nextInt(17);
					break;
				case 7:
					iAIDelays[i] = 7 + GameActivity.rand.nextInt(14);
					break;
				case 6:
					iAIDelays[i] = 5 + GameActivity.rand.nextInt(10);
					break;
				case 5:
					iAIDelays[i] = 5 + GameActivity.rand.nextInt(7);
					break;
				default:
					break;
				}
		}
	}
	
	/**
	 * Every name is resolved through the current Resources, so the strings follow the locale
	 * active at call time. They must be rebuilt if the locale changes.
	 */
	void setCountryName() {
		Resources res = glGame.getResources();
		// The array has a fixed size of 237, and every slot from 0 to 236 is assigned below, so
		// in-range lookups never see null. Entries are positional: inserting or reordering one
		// shifts the meaning of every index after it.
		g_strCountryName = new String[237];
		
		// Several slots, including 0 and 1, reuse the UnitedNations or Hello string instead of a
		// name of their own. They are still filled, so each index resolves to some text.
		g_strCountryName[0] = res.getString(R.string.UnitedNations);
		g_strCountryName[1] = res.getString(R.string.UnitedNations);
		g_strCountryName[2] = res.getString(R.string.Albania);               	//Albania 
		g_strCountryName[3] = res.getString(R.string.Algeria);      				//Algeria 
		g_strCountryName[4] = res.getString(R.string.AmericanSamoa);         	//American Samoa 
		g_strCountryName[5] = res.getString(R.string.Andorra);           		//Andorra 
		g_strCountryName[6] = res.getString(R.string.Angola);               	//Angola 
		g_strCountryName[7] = res.getString(R.string.Anguilla);              	//Anguilla 
		g_strCountryName[8] = res.getString(R.string.Antarctica);        		//Antarctica 
		g_strCountryName[9] = res.getString(R.string.AntiguaAndBarbuda);     	//Antigua And Barbuda 
		g_strCountryName[10] = res.getString(R.string.UnitedNations);
		g_strCountryName[11] = res.getString(R.string.Argentina);         		//Argentina 
		g_strCountryName[12] = res.getString(R.string.Armenia);            		//Armenia 
		g_strCountryName[13] = res.getString(R.string.Aruba);                   //Aruba 
		g_strCountryName[14] = res.getString(R.string.Hello);
		g_strCountryName[15] = res.getString(R.string.Australia);               //Australia 
		g_strCountryName[16] = res.getString(R.string.Austria);             	//Austria 
		g_strCountryName[17] = res.getString(R.string.Azerbaijan);          	//Azerbaijan 
		g_strCountryName[18] = res.getString(R.string.Bahamas);          		//Bahamas 
		g_strCountryName[19] = res.getString(R.string.Bahrain);              	//Bahrain 
		g_strCountryName[20] = res.getString(R.string.Bangladesh);     			//Bangladesh 
		g_strCountryName[21] = res.getString(R.string.Barbados);       			//Barbados 
		g_strCountryName[22] = res.getString(R.string.Belarus);       			//Belarus 
		g_strCountryName[23] = res.getString(R.string.Belgium);     			//Belgium 
		g_strCountryName[24] = res.getString(R.string.Belize);           		//Belize 
		g_strCountryName[25] = res.getString(R.string.Benin);           		//Benin 
		g_strCountryName[26] = res.getString(R.string.Bermuda);                 //Bermuda 
		g_strCountryName[27] = res.getString(R.string.Bhutan);         			//Bhutan 
		g_strCountryName[28] = res.getString(R.string.Bolivia);           		//Bolivia 
		g_strCountryName[29] = res.getString(R.string.BosniaAndHerzegovina);    //Bosnia And Herzegovina 
		g_strCountryName[30] = res.getString(R.string.Botswana);        		//Botswana 
		g_strCountryName[31] = res.getString(R.string.Brazil);          		//Brazil 
		g_strCountryName[32] = res.getString(R.string.Brunei);             		//Brunei 
		g_strCountryName[33] = res.getString(R.string.Bulgaria);            	//Bulgaria 
		g_strCountryName[34] = res.getString(R.string.BurkinaFaso);          	//Burkina Faso 
		g_strCountryName[35] = res.getString(R.string.Burundi);         		//Burundi 
		g_strCountryName[36] = res.getString(R.string.Cambodia);          		//Cambodia 
		g_strCountryName[37] = res.getString(R.string.Cameroon);    			//Cameroon 
		g_strCountryName[38] = res.getString(R.string.Canada);              	//Canada 
		g_strCountryName[39] = res.getString(R.string.CapeVerde);          		//Cape Verde 
		g_strCountryName[40] = res.getString(R.string.UnitedNations);
		g_strCountryName[41] = res.getString(R.string.CaymanIslands);
		g_strCountryName[42] = res.getString(R.string.CentralAfricanRepublic);  //Central African Republic 
		g_strCountryName[43] = res.getString(R.string.Chad);           		 	//Chad 
		g_strCountryName[44] = res.getString(R.string.Chile);          			//Chile 
		g_strCountryName[45] = res.getString(R.string.China);            		//China 
		g_strCountryName[46] = res.getString(R.string.UnitedNations);
		g_strCountryName[47] = res.getString(R.string.Colombia);       			//Colombia 
		g_strCountryName[48] = res.getString(R.string.UnitedNations);
		g_strCountryName[49] = res.getString(R.string.Comoros);       			//Comoros
		g_strCountryName[50] = res.getString(R.string.Congo);      	 			//Congo 
		g_strCountryName[51] = res.getString(R.string.DRCongo);   			  	//Congo, The Democratic Republic Of The
		g_strCountryName[52] = res.getString(R.string.CookIslands);				// Cook Islands
		g_strCountryName[53] = res.getString(R.string.CostaRica);         		//Costa Rica 
		g_strCountryName[54] = res.getString(R.string.CoteDlvoire);    			//Cote D'lvoire
		g_strCountryName[55] = res.getString(R.string.Croatia);           		//Croatia 
		g_strCountryName[56] = res.getString(R.string.Cuba);              		//Cuba 
		g_strCountryName[57] = res.getString(R.string.Cyprus);            		//Cyprus 
		g_strCountryName[58] = res.getString(R.string.CzechRepublic);      		//Czech Republic 
		g_strCountryName[59] = res.getString(R.string.Denmark);           		//Denmark 
		g_strCountryName[60] = res.getString(R.string.Djibouti);       			//Djibouti 
		g_strCountryName[61] = res.getString(R.string.Dominica);           		//Dominica 
		g_strCountryName[62] = res.getString(R.string.DominicanRepublic);   	//Dominican Republic 
		g_strCountryName[63] = res.getString(R.string.Hello);
		g_strCountryName[64] = res.getString(R.string.Ecuador);           		//Ecuador 
		g_strCountryName[65] = res.getString(R.string.Egypt);              		//Egypt 
		g_strCountryName[66] = res.getString(R.string.ElSalvador);        		//El Salvador 
		g_strCountryName[67] = res.getString(R.string.Hello);
		g_strCountryName[68] = res.getString(R.string.EquatorialGuinea);  		//Equatorial Guinea 
		g_strCountryName[69] = res.getString(R.string.Eritrea);         		//Eritrea 
		g_strCountryName[70] = res.getString(R.string.Estonia);              	//Estonia 
		g_strCountryName[71] = res.getString(R.string.Ethiopia);         		//Ethiopia 
		g_strCountryName[72] = res.getString(R.string.EuropeanUnion); 			//European Union
		g_strCountryName[73] = res.getString(R.string.FaroeIslands);         	//Faroe Islands 
		g_strCountryName[74] = res.getString(R.string.Fiji);                	//Fiji 
		g_strCountryName[75] = res.getString(R.string.Finland);             	//Finland 
		g_strCountryName[76] = res.getString(R.string.France);             		//France 
		g_strCountryName[77] = res.getString(R.string.Gabon);          			//Gabon 
		g_strCountryName[78] = res.getString(R.string.Gambia);             		//Gambia 
		g_strCountryName[79] = res.getString(R.string.Georgia);           		//Georgia 
		g_strCountryName[80] = res.getString(R.string.Germany);            		//Germany 
		g_strCountryName[81] = res.getString(R.string.Ghana);               	//Ghana 
		g_strCountryName[82] = res.getString(R.string.Gibraltar);           	//Gibraltar 
		g_strCountryName[83] = res.getString(R.string.Greece);            		//Greece
		g_strCountryName[84] = res.getString(R.string.Grenada);         		//Grenada 
		g_strCountryName[85] = res.getString(R.string.Guam);                	//Guam 
		g_strCountryName[86] = res.getString(R.string.Guatemala);           	//Guatemala 
		g_strCountryName[87] = res.getString(R.string.Guinea);            		//Guinea 
		g_strCountryName[88] = res.getString(R.string.GuineaBissau);      		//Guinea-Bissau 
		g_strCountryName[89] = res.getString(R.string.Guyana);              	//Guyana 
		g_strCountryName[90] = res.getString(R.string.Haiti);              		//Haiti 
		g_strCountryName[91] = res.getString(R.string.Honduras);              	//Honduras 
		g_strCountryName[92] = res.getString(R.string.HongKong);      			//Hong Kong 
		g_strCountryName[93] = res.getString(R.string.Hungary);          		//Hungary 
		g_strCountryName[94] = res.getString(R.string.Iceland);        			//Iceland 
		g_strCountryName[95] = res.getString(R.string.India);       			//India 
		g_strCountryName[96] = res.getString(R.string.Indonesia);         		//Indonesia 
		g_strCountryName[97] = res.getString(R.string.Iran);         			//Iran 
		g_strCountryName[98] = res.getString(R.string.Iraq);          			//Iraq 
		g_strCountryName[99] = res.getString(R.string.Ireland);     			//Ireland 
		g_strCountryName[100] = res.getString(R.string.UnitedNations);
		g_strCountryName[101] = res.getString(R.string.Israel);          		//Israel 
		g_strCountryName[102] = res.getString(R.string.Italy);            		//Italy 
		g_strCountryName[103] = res.getString(R.string.Jamaica);          		//Jamaica 
		g_strCountryName[104] = res.getString(R.string.Japan);             		//Japan 
		g_strCountryName[105] = res.getString(R.string.Jersey);            		//Jersey 
		g_strCountryName[106] = res.getString(R.string.Jordan);            		//Jordan 
		g_strCountryName[107] = res.getString(R.string.Kazakhstan);       		//Kazakhstan 
		g_strCountryName[108] = res.getString(R.string.Kenya);          		//Kenya 
		g_strCountryName[109] = res.getString(R.string.Kiribati);   			//Kiribati 
		g_strCountryName[110] = res.getString(R.string.Kuwait);           		//Kuwait 
		g_strCountryName[111] = res.getString(R.string.Kyrgyzstan);       		//Kyrgyzstan 
		g_strCountryName[112] = res.getString(R.string.Laos);          			//Laos 
		g_strCountryName[113] = res.getString(R.string.Latvia);           		//Latvia 
		g_strCountryName[114] = res.getString(R.string.Lebanon);         		//Lebanon 
		g_strCountryName[115] = res.getString(R.string.Lesotho);         		//Lesotho 
		g_strCountryName[116] = res.getString(R.string.Liberia);             	//Liberia 
		g_strCountryName[117] = res.getString(R.string.Libya);              	//Libya 
		g_strCountryName[118] = res.getString(R.string.Liechtenstein);  		//Liechtenstein 
		g_strCountryName[119] = res.getString(R.string.Lithuania);           	//Lithuania 
		g_strCountryName[120] = res.getString(R.string.Luxembourg);     		//Luxembourg 
		g_strCountryName[121] = res.getString(R.string.Macau);      			//Macau
		g_strCountryName[122] = res.getString(R.string.Macedonia);    			//Macedonia 
		g_strCountryName[123] = res.getString(R.string.Madagascar);   			//Madagascar 
		g_strCountryName[124] = res.getString(R.string.Malawi);          		//Malawi 
		g_strCountryName[125] = res.getString(R.string.Malaysia);        		//Malaysia 
		g_strCountryName[126] = res.getString(R.string.Maldives);      			//Maldives 
		g_strCountryName[127] = res.getString(R.string.Mali);               	//Mali 
		g_strCountryName[128] = res.getString(R.string.Malta);         			//Malta 
		g_strCountryName[129] = res.getString(R.string.MarshallIslands);		//Marshall Islands 
		g_strCountryName[130] = res.getString(R.string.Mauritania);            	//Mauritania 
		g_strCountryName[131] = res.getString(R.string.Mauritius);        		//Mauritius 
		g_strCountryName[132] = res.getString(R.string.Mexico);            		//Mexico 
		g_strCountryName[133] = res.getString(R.string.Micronesia);   			//Micronesia
		g_strCountryName[134] = res.getString(R.string.Moldova);           		//Moldova 
		g_strCountryName[135] = res.getString(R.string.Monaco);           		//Monaco 
		g_strCountryName[136] = res.getString(R.string.Mongolia);         		//Mongolia 
		g_strCountryName[137] = res.getString(R.string.Montenegro);      		//Montenegro
		g_strCountryName[138] = res.getString(R.string.Montserrat);           	//Montserrat 
		g_strCountryName[139] = res.getString(R.string.Morocco);         		//Morocco 
		g_strCountryName[140] = res.getString(R.string.Mozambique);      		//Mozambique 
		g_strCountryName[141] = res.getString(R.string.Myanmar);          		//Myanmar 
		g_strCountryName[142] = res.getString(R.string.Namibia);          		//Namibia 
		g_strCountryName[143] = res.getString(R.string.UnitedNations);
		g_strCountryName[144] = res.getString(R.string.Nauru);
		g_strCountryName[145] = res.getString(R.string.Nepal);             		//Nepal 
		g_strCountryName[146] = res.getString(R.string.UnitedNations);
		g_strCountryName[147] = res.getString(R.string.Netherlands);       		//Netherlands 
		g_strCountryName[148] = res.getString(R.string.NewZealand);       		//New Zealand 
		g_strCountryName[149] = res.getString(R.string.Nicaragua);         		//Nicaragua 
		g_strCountryName[150] = res.getString(R.string.Niger);              	//Niger 
		g_strCountryName[151] = res.getString(R.string.Nigeria);           		//Nigeria 
		g_strCountryName[152] = res.getString(R.string.NorthKorea);    			//Korea, Democratic People's Republic Of
		g_strCountryName[153] = res.getString(R.string.UnitedNations);
		g_strCountryName[154] = res.getString(R.string.UnitedNations);
		g_strCountryName[155] = res.getString(R.string.Norway);            		//Norway 
		g_strCountryName[156] = res.getString(R.string.UnitedNations);
		g_strCountryName[157] = res.getString(R.string.Oman);          			//Oman
		g_strCountryName[158] = res.getString(R.string.UnitedNations);
		g_strCountryName[159] = res.getString(R.string.Pakistan);           	//Pakistan 
		g_strCountryName[160] = res.getString(R.string.Palau);         			//Palau 
		g_strCountryName[161] = res.getString(R.string.Palestine);    			//Palestine 
		g_strCountryName[162] = res.getString(R.string.Panama);           		//Panama 
		g_strCountryName[163] = res.getString(R.string.PapuaNewGuinea);     	//Papua New Guinea 
		g_strCountryName[164] = res.getString(R.string.Paraguay);       		//Paraguay 
		g_strCountryName[165] = res.getString(R.string.Peru);          			//Peru 
		g_strCountryName[166] = res.getString(R.string.Philippines);          	//Philippines 
		g_strCountryName[167] = res.getString(R.string.Poland);           		//Poland 
		g_strCountryName[168] = res.getString(R.string.Portugal);      			//Portugal 
		g_strCountryName[169] = res.getString(R.string.PuertoRico);              	//Puerto Rico 
		g_strCountryName[170] = res.getString(R.string.Qatar);      			//Qatar 
		g_strCountryName[171] = res.getString(R.string.UnitedNations);
		g_strCountryName[172] = res.getString(R.string.Romania);       			//Romania 
		g_strCountryName[173] = res.getString(R.string.Russia);        			//Russian Federation 
		g_strCountryName[174] = res.getString(R.string.Rwanda);         		//Rwanda 
		g_strCountryName[175] = res.getString(R.string.SaintLucia);           	//Saint Lucia
		g_strCountryName[176] = res.getString(R.string.Samoa); 					//Samoa
		g_strCountryName[177] = res.getString(R.string.SanMarino);           	//San Marino 
		g_strCountryName[178] = res.getString(R.string.SaoTomeAndPrincipe);     //Sao Tome And Principe 
		g_strCountryName[179] = res.getString(R.string.SaudiArabia);           	//Saudi Arabia 
		g_strCountryName[180] = res.getString(R.string.UnitedNations);
		g_strCountryName[181] = res.getString(R.string.Senegal);         		//Senegal 
		g_strCountryName[182] = res.getString(R.string.Serbia);            		//Serbia 
		g_strCountryName[183] = res.getString(R.string.Seychelles);       		//Seychelles 
		g_strCountryName[184] = res.getString(R.string.SierraLeone);    		//Sierra Leone 
		g_strCountryName[185] = res.getString(R.string.Singapore);         		//Singapore 
		g_strCountryName[186] = res.getString(R.string.Slovakia);              	//Slovakia 
		g_strCountryName[187] = res.getString(R.string.Slovenia);             	//Slovenia 
		g_strCountryName[188] = res.getString(R.string.SolomonIslands);    		//SolomonIslands 
		g_strCountryName[189] = res.getString(R.string.Hello);
		g_strCountryName[190] = res.getString(R.string.Somalia);                //Somalia 
		g_strCountryName[191] = res.getString(R.string.SouthAfrica);       		//South Africa 
		g_strCountryName[192] = res.getString(R.string.Korea);          		//Korea, South
		g_strCountryName[193] = res.getString(R.string.Spain);            		//Spain 
		g_strCountryName[194] = res.getString(R.string.SriLanka);         		//Sri Lanka 
		g_strCountryName[195] = res.getString(R.string.SaintKittsAndNevis);     //Saint Kitts And Nevis 
		g_strCountryName[196] = res.getString(R.string.SaintVincentAndTheGrenadines); //Saint Vincent And The Grenadines 
		g_strCountryName[197] = res.getString(R.string.Sudan);          		//Sudan 
		g_strCountryName[198] = res.getString(R.string.Suriname);       		//Suriname 
		g_strCountryName[199] = res.getString(R.string.Swaziland);         		//Swaziland 
		g_strCountryName[200] = res.getString(R.string.Sweden);            		//Sweden 
		g_strCountryName[201] = res.getString(R.string.Switzerland);        	//Switzerland 
		g_strCountryName[202] = res.getString(R.string.Syria);              	//Syria 
		g_strCountryName[203] = res.getString(R.string.FrenchPolynesia); 		//French Polynesia 
		g_strCountryName[204] = res.getString(R.string.Taiwan);           		//Taiwan
		g_strCountryName[205] = res.getString(R.string.Tajikistan);       		//Tajikistan 
		g_strCountryName[206] = res.getString(R.string.Tanzania);          		//Tanzania 
		g_strCountryName[207] = res.getString(R.string.Thailand);           	//Thailand 
		g_strCountryName[208] = res.getString(R.string.TimorLeste);            	//Timor-Leste 
		g_strCountryName[209] = res.getString(R.string.Togo);          			//Togo 
		g_strCountryName[210] = res.getString(R.string.Tonga);          		//Tonga
		g_strCountryName[211] = res.getString(R.string.TrinidadAndTobago);      //Trinidad And Tobago 
		g_strCountryName[212] = res.getString(R.string.Tunisia);        		//Tunisia 
		g_strCountryName[213] = res.getString(R.string.Turkey);           		//Turkey 
		g_strCountryName[214] = res.getString(R.string.Turkmenistan);      		//Turkmenistan 
		g_strCountryName[215] = res.getString(R.string.TurksAndCaicosIslands);  //Turks And Caicos Islands 
		g_strCountryName[216] = res.getString(R.string.Tuvalu);            		//Tuvalu 
		g_strCountryName[217] = res.getString(R.string.Uganda);             	//Uganda 
		g_strCountryName[218] = res.getString(R.string.Ukraine);       			//Ukraine 
		g_strCountryName[219] = res.getString(R.string.UnitedArabEmirates); 	//United Arab Emirates 
		g_strCountryName[220] = res.getString(R.string.UnitedKingdom);      	//United Kingdom 
		g_strCountryName[221] = res.getString(R.string.UnitedNations);
		g_strCountryName[222] = res.getString(R.string.UnitedStates);       	//United States 
		g_strCountryName[223] = res.getString(R.string.Uruguay);         		//Uruguay 
		g_strCountryName[224] = res.getString(R.string.Uzbekistan);        		//Uzbekistan 
		g_strCountryName[225] = res.getString(R.string.Vanuatu);           		//Vanuatu 
		g_strCountryName[226] = res.getString(R.string.VaticanCityState); 		//Vatican City State 
		g_strCountryName[227] = res.getString(R.string.Venezuela);         		//Venezuela 
		g_strCountryName[228] = res.getString(R.string.VietNam);                //Viet Nam 
		g_strCountryName[229] = res.getString(R.string.VirginIslands); 			//Virgin Islands, British
		g_strCountryName[230] = res.getString(R.string.VirginIslandsUS);		//Virgin Islands, U.S. 
		g_strCountryName[231] = res.getString(R.string.Greenland); 				//Greenland
		g_strCountryName[232] = res.getString(R.string.WesternSahara);          //Western Sahara 
		g_strCountryName[233] = res.getString(R.string.Yemen);              	//Yemen 
		g_strCountryName[234] = res.getString(R.string.Zambia);           		//Zambia 
		g_strCountryName[235] = res.getString(R.string.Zimbabwe);        		//Zimbabwe 
		
		// This entry sits at the last index, out of alphabetical order. A new entry can only go
		// after it without renumbering the others.
		g_strCountryName[236] = res.getString(R.string.Afghanistan);            //Afghanistan 
	}
	
	/**
	 * Only sets the flag to 1; no game is started inside this method.
	 */
	public void startOnlineGame() {
		g_iStartOnlineSignal = 1;
	}
	
	/**
	 * Flips between menu and play and swaps which pads respond. All pads of the state being left
	 * are deactivated first, then the mode decides which pads of the new state to activate. A mode
	 * not listed ends with none of these pads active.
	 */
	public void toggleMenu() {
		g_bOnMenu = !g_bOnMenu;
		// Resetting the timer and the emoticon depth makes every toggle start from the same state.
		g_fMenuToggleTime = 0.0f;
		g_iEmoticonDepth = 0;
		
		if(g_bOnMenu) {
			g_pad.DeActivatePad(g_spMyInfoIdx);
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spMenuIdx);
			g_pad.DeActivatePad(g_spUndoIdx);
			g_pad.DeActivatePad(g_spUndoAllIdx);
			
			// Mode 2 gets both side buttons and all three emoticons.
			if(g_iGameMode == 2) {
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spButtonRightIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if(g_iGameMode == 4) {
				// Mode 4 gets the left button but not the right one. Mode 1 activates nothing
				// here, so in mode 1 an open menu has none of these pads active.
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
		}
		else {
			// All five menu pads are deactivated whatever the mode, including ones the mode never
			// activated.
			g_pad.DeActivatePad(g_spButtonLeftIdx);
			g_pad.DeActivatePad(g_spButtonRightIdx);
			g_pad.DeActivatePad(g_spEmoticon1Idx);
			g_pad.DeActivatePad(g_spEmoticon2Idx);
			g_pad.DeActivatePad(g_spEmoticon3Idx);
			
			// Mode 2 restores all five play pads, including both info pads.
			if(g_iGameMode == 2) {
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
				g_pad.ActivatePad(g_spMenuIdx);
				g_pad.ActivatePad(g_spMyInfoIdx);
				g_pad.ActivatePad(g_spOppInfoIdx);
			}
			else if(g_iGameMode == 1) {
				// Mode 1 restores only the two undo pads, so the menu pad stays inactive and
				// cannot be used to reopen the menu.
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
			else if(g_iGameMode == 4) {
				// Mode 4 restores the menu and undo pads but leaves both info pads inactive.
				g_pad.ActivatePad(g_spMenuIdx);
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
		}	
	}

	@Override
	public void dispose() {
		
	}
}
