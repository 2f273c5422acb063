/*
 * Runs the game's Android activity. It hosts the GL game screen, shows banner and interstitial
 * ads, signs the player into Play Games, and keeps the save data both locally and in Firestore. It
 * also runs a two-player online match over the Realtime Database. GameScreen raises g_ request
 * flags, and CheckAd polls and clears them on the main looper about every 300 ms; CheckAd is also
 * the only place curTime is refreshed, so every timer here runs at that tick. Matchmaking goes
 * from searchRoom to FirebaseJoinRoom or FirebaseCreateRoom, after which the two sides exchange
 * one-letter text messages: S, then R version codes, then P profiles, after which only the creator
 * sends B with the board data and both sides start.
 */
package com.obvora.drlink;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvora.drlink.tool.LeaderboardEntry;
import com.obvora.drlink.tool.RankChangeToast;
import com.obvora.framework.Screen;
import com.obvora.framework.impl.GLGame;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.SetOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends GLGame {
	public static boolean bDebug = false; //false : Release, true : Debug.
	/**
	 * Version number sent to the opponent in the R message; a mismatch either cancels the
	 * handshake or makes this side leave and open the store page.
	 */
	int verCode = 21;
	static final String TAG = "GameActivity";

	/**
	 * Key of the last Gaming room this side created or joined; leaveRoom and startQuickOnlineGame
	 * address that room again through it.
	 */
	private String strLastGamingRoom = null;
	/**
	 * curTime when the current quick-match search began; the R handler and startOnlineGameAI turn
	 * the gap into whole seconds for analytics.
	 */
	private long lastAutoMatchCreateTime;
	/**
	 * Start of the interstitial cool-down window: showInterstitial needs more than 150000 ms since
	 * this value before it shows another ad.
	 */
	private long lastshowInterstitialTime;
	/**
	 * Throttle stamps for loadMoreLeaderboard (3000 ms) and refreshHighScore (5000 ms).
	 */
	private long lastLoadMoreHighScoreTime;
	private long lastRefreshHighScoreTime;

	/**
	 * Every outgoing message updates lastPingSentTime and every incoming one updates
	 * lastPingReceivedTime. So CheckAd pings only after 3000 ms without sending, and treats 20000
	 * ms without receiving as a disconnection.
	 */
	private long lastPingSentTime;
	private long lastPingReceivedTime;

    /**
     * Request code for the interactive sign-in screen, matched in onActivityResult.
     */
    private final static int RC_SIGN_IN = 9001;
	private FirebaseAnalytics mFirebaseAnalytics;

	public final static Random rand = new Random();
	/**
	 * Drawn once when the class loads, in the range 1 to 9999.
	 */
	public final static int rs = rand.nextInt(9999) + 1;

	/**
	 * Shared save state: loadLocal replaces it with the stored copy, and processStateLoaded may
	 * replace it with the cloud copy.
	 */
	public static SaveData mSaveGame = new SaveData();       //saveController
    /**
     * Set only after the cloud save has been read, found missing or failed to parse. saveToCloud
     * and the reset dialog wait for it, so a fresh local save is not written over the cloud copy
     * before the two are compared.
     */
    public static boolean mAlreadyLoadedState = false;
    /**
     * True between onPause/onStop and onStart/onResume; CheckAd uses it to run down the online
     * match clocks while the activity is in the background.
     */
    public static boolean bPauseOrStop = false;
    
	/**
	 * When true, no ads are set up, and CheckAd starts quick matches by itself after about 250
	 * idle ticks.
	 */
	public static boolean bAI = false;
	/**
	 * Tells onSurfaceCreated whether to preload assets or to reload them after the GL surface is
	 * recreated.
	 */
	boolean firstTimeCreate = true;

	/**
	 * Created lazily by getStartScreen and null until the framework asks for the first screen,
	 * which is why most methods check it first.
	 */
	GameScreen mygame = null;


	private AdView gadView = null;
	private InterstitialAd interstitial = null;

	/**
	 * CheckAd adds the banner view to the layout only after this listener reports bHasAd.
	 */
	public static AdLoadListener adlistener;
	/**
	 * Request code for the achievements screen; its result is not handled.
	 */
	static final int RC_UNUSED = 5001;

	/**
	 * Called from the ads SDK initialization callback, so the banner is built only after
	 * initialization finishes; it also starts the first interstitial load. The banner is not added
	 * to the layout here, CheckAd does that later.
	 */
	public void createAdmobView() {
		gadView = new AdView(this);
		gadView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		gadView.setAdSize(getAdSize());
		adlistener = new AdLoadListener();
		gadView.setAdListener(adlistener);
		gadView.setVisibility(View.VISIBLE);
		// On KitKat the banner is switched to software rendering, and ShowAd repeats this whenever
		// it makes the view visible again.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			gadView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
        AdRequest adRequest = new AdRequest.Builder().build();
        gadView.loadAd(adRequest);

		// Cleared so that requestNewInterstitial, which loads only when the field is null, starts
		// a fresh load.
		interstitial = null;
		requestNewInterstitial();
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		// Adaptive banner width is in dp: for example, 1080 pixels at density 2.75 gives 392.7,
		// which the cast truncates to 392.
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get Adaptive ad size and return for setting on the ad view.
		return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Loads at most one interstitial at a time: nothing happens while one is already held. After
	 * an ad is dismissed or fails to show, the field is cleared and the next load starts, so a new
	 * ad is normally being prepared for showInterstitial.
	 */
	public void requestNewInterstitial() {
		if(interstitial == null) {
			InterstitialAd.load(this, getResources().getString(R.string.ad_inte_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
					super.onAdLoaded(interstitialAd);
					interstitial = interstitialAd;
					interstitial.setImmersiveMode(true);
					interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							super.onAdDismissedFullScreenContent();
							interstitial = null;
							requestNewInterstitial();
						}

						@Override
						public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
							super.onAdFailedToShowFullScreenContent(adError);
							interstitial = null;
							requestNewInterstitial();
						}

						@Override
						public void onAdShowedFullScreenContent() {
							super.onAdShowedFullScreenContent();
							if(Assets.music != null) Assets.music.pause();
							lastshowInterstitialTime = curTime; // 다른 광고 중복노출 방지 위해
						}
					});
				}
			});
		}
	}

	/**
	 * When nothing is loaded, the first call only starts a load. A loaded ad is still withheld
	 * during an automatch search and until more than 150000 ms have passed since the last one was
	 * shown. Because initAds backdates that stamp by 120000 ms, the first ad can appear about 30 s
	 * after the curTime that initAds used.
	 */
	private void showInterstitial() {
		if(interstitial == null) {
			requestNewInterstitial();
			return;
		}
		if((mygame != null) && mygame.g_bAutoMatching) return;
		if(curTime - lastshowInterstitialTime < 150000) return;
		interstitial.show(this);
	}

	/**
	 * Main-looper handler that drives the CheckAd polling loop.
	 */
	Handler handle;
	Runnable checkAdTask;


	/**
	 * Order matters here. Firebase and the sign-in client come first, ads only when bAI is off,
	 * then assets and the local save, then the leaderboard loader and the sender runnable. The
	 * first CheckAd tick is posted last, after 1000 ms, so all of these exist before it runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mAlreadyLoadedState = false;

		//Firebase
		createFireBase();

        GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, signInOption);

		/// Admob Ads
		if(!bAI) {
			initAds();
		}

		Assets.init();

		//Load Game
		loadLocal();

		//Online-Setup
		mPublic = new LeaderboardLoader(this);

		checkAdTask = new Runnable() {
			@Override
			public void run() {
				CheckAd();
			}
		};

		// Runs on the UI thread when onDrawFrame sees g_iInfoToSend set; it sends the board number
		// and cleared count that the game stored for sending.
		rSender = new Runnable() {
			@Override
			public void run() {
				if(mygame != null){
					sendMove((byte)mygame.g_iBoardToSend, mygame.g_iClearedToSend);
				}
	    	}
	    };
	    
        // Keeps the screen on from creation; leaveRoom clears this flag and keepScreenOn sets it
        // again when a search starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handle = new Handler(Looper.myLooper());
		handle.postDelayed(checkAdTask, 1000);
	}


	/**
	 * bAdmobAttached is set false so CheckAd adds the banner once it has an ad. The interstitial
	 * stamp is backdated by 120000 ms, so the first interstitial is allowed after 30 s instead of
	 * 150 s.
	 */
	private void initAds() {
		bAdmobAttached = false;
		lastshowInterstitialTime = curTime - 120000; //2minute

		AudienceNetworkAds.initialize(this);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
				createAdmobView();
			}
		});
	}

    /**
     * The polling loop is stopped first so no CheckAd tick runs during teardown; then any room is
     * left and the save is written locally before the banner is destroyed.
     */
    @Override
    public void onDestroy(){
        if(bDebug) {
            Log.e(TAG, "onDestroy");
        }
		handle.removeCallbacks(checkAdTask);
		leaveRoom();
		saveLocal();
		
		if(Assets.music != null) {
			Assets.music.dispose();
		}
		
        if(gadView != null){
            gadView.destroy();
            gadView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
    	if(bDebug) {
    		Log.e(TAG, "onStart");
    	}
        super.onStart();
        bPauseOrStop = false;
    }

    /**
     * Music is paused. A room is left unless an online match is in progress, so that match can
     * carry on while CheckAd counts down fOnStopTime.
     */
    @Override
    public void onStop() {
        bPauseOrStop = true;
    	if(bDebug) {
    		Log.e(TAG, "onStop");
    	}
        if(Assets.music != null) {
            Assets.music.pause();
        }
        if((mygame == null) || (mygame.g_iGameMode != GameScreen.GAMEMODE_ONLINE)){
        	leaveRoom();
        }
        super.onStop();
    }

    /**
     * On pause, only a pending automatch search is abandoned; a running match is handled by onStop
     * and CheckAd.
     */
    @Override
    public void onPause(){
        bPauseOrStop = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	if(Assets.music != null) {
        		Assets.music.pause();
        	}
        }
        if(gadView != null){
            gadView.pause();
        }
		if(bDebug) {
			Log.e(TAG, "onPause");
		}
		if((mygame!= null) && (mygame.g_bAutoMatching)){
			leaveRoom();
		}
        super.onPause();
    }

    /**
     * Each return to the foreground retries silent sign-in; signInSilently returns at once when
     * the player is already signed in.
     */
    @Override
    public void onResume(){
        super.onResume();
        signInSilently();
		bPauseOrStop = false;
		if(bDebug) {
			Log.e(TAG, "onResume");
		}
        if(gadView != null){
            gadView.resume();
        }
    }
	
    /**
     * The first surface preloads the assets; any later surface, created after the GL context was
     * lost, reloads them instead.
     */
    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	super.onSurfaceCreated(gl, config);
    	
    	if(firstTimeCreate){
    		Assets.preload(GameActivity.this);
    		firstTimeCreate = false;
    	}else{
			if(bDebug) {
				Log.e(TAG, "Assets reload");
			}
    		Assets.reload();
    	}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height){
		super.onSurfaceChanged(gl, width, height);
        if(mygame != null){
        	mygame.onSurfaceChanged();
        }
	}

	/**
	 * Builds GameScreen once and resolves g_strCountry. The telephony country is used first, and
	 * the locale country only when that is null. A locale of kr, jp, tw or hk always overrides,
	 * and cn overrides unless telephony gave my. For example, SIM us with locale CN gives cn,
	 * while SIM my with locale CN keeps my.
	 */
	@Override
	public Screen getStartScreen(){
		if(mygame == null){
			mygame = new GameScreen(this);
			mygame.g_strCountry = getUserCountry();
			final Locale defaultLocale = Locale.getDefault();
			final String country = defaultLocale.getCountry();

			if(mygame.g_strCountry == null){
				mygame.g_strCountry = country;
			}
			if(country != null) {
				if (country.equalsIgnoreCase("kr")) {
					mygame.g_strCountry = "kr";
				}
				if (country.equalsIgnoreCase("jp")) {
					mygame.g_strCountry = "jp";
				}
				if (country.equalsIgnoreCase("tw")) {
					mygame.g_strCountry = "tw";
				}
				if (country.equalsIgnoreCase("hk")) {
					mygame.g_strCountry = "hk";
				}
				if (country.equalsIgnoreCase("cn")) {
					if(mygame.g_strCountry == null) {
						mygame.g_strCountry = "cn";
					} else if(!mygame.g_strCountry.equalsIgnoreCase("my")) {
						mygame.g_strCountry = "cn";
					}
				}
			}
			mygame.SetTouchListener(glView);
		}
		return mygame;
	}


	/**
	 * All dialogs in this activity use the device default dialog theme.
	 */
	public AlertDialog.Builder makeDialog(){
		return new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
	}

	/**
	 * The message shows the resets left as 3 - iReset, so with iReset 1 it reads 2. The OK handler
	 * rechecks sign-in, a rating below 18000, fewer than 3 resets and a loaded cloud state, since
	 * any of these can change while the dialog is open. It then saves with force so the reset
	 * reaches the cloud at once.
	 */
	private void dialogReset() {
		AlertDialog.Builder builder = makeDialog();
		builder.setMessage(getString(R.string.AreYouSureToReset) + "\n" + (3 - mSaveGame.iReset) + getString(R.string.TimesLeft));
		builder.setCancelable(true);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				if(!bSignedIn) return;
				if(mSaveGame.iGetRating() >= 18000) return;
				if(mSaveGame.iReset >= 3) return;
				if(!mAlreadyLoadedState) return;

				mSaveGame.reset();
				saveSetting(true);
				if(mygame != null) {
					mygame.convertFromSaveGameToMe();
				}
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.ResetStats));
		alert.show();
	}

	/**
	 * Yes opens the store page for this package; if the page cannot be started, the failure is
	 * ignored.
	 */
	void dialogRate(){
		AlertDialog.Builder builder = makeDialog();
		builder.setTitle(getString(R.string.RateUs));
		builder.setMessage(getString(R.string.PleaseHelpUsToImprove));
	
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		        } catch (Exception e) {
		        }
			}
		});
		
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		
		builder.create().show();
	}
	
	public void saveSetting() {
		saveSetting(false);
	}

	/**
	 * Always writes the save locally. A cloud save also needs sign-in and either bForceToSave or
	 * more than 40000 ms since the last cloud save, so frequent calls reach saveToCloud at most
	 * once every 40 s.
	 */
	public void saveSetting(boolean bForceToSave) {
		saveLocal();
		if(!isSignedIn()) {
			return;
		}
		if(bForceToSave || (curTime - lastCloudSaveTime > 40000)) {
			lastCloudSaveTime = curTime;
			saveToCloud();
		}
	}

    /**
     * bSignedIn is refreshed from isSignedIn on every CheckAd tick.
     */
    public static boolean bSignedIn = false;
    /**
     * Guard shared by the sign-in and sign-out calls; it is set while a request is in flight.
     */
    public static boolean bConnecting = false;

    /**
     * These are replaced with the Play Games display name and player id after sign-in. A quick
     * match needs myName to differ from Player and myID to be at least 5 characters long.
     */
    public static String myName = "Player";
    public static String myID = "id";

	/**
	 * One tick of the main-thread loop that links GameScreen to the services. It refreshes curTime
	 * and bSignedIn, then handles each request flag the screen has raised, clearing the flag
	 * before acting so each request runs once. It also runs the ping, disconnection, AI-fallback
	 * and paused-clock timers and places the banner. It reschedules itself every 300 ms until the
	 * activity is finishing; until the screen exists, it only reschedules.
	 */
	public void CheckAd(){
		curTime = System.currentTimeMillis();
		bSignedIn = isSignedIn();
		if(mygame == null) {
			if(!isFinishing()) {
				handle.postDelayed(checkAdTask, 300);
			}
			return;
		}

		// With bAI on, each idle tick counts up; after 251 ticks, about 75 s at 300 ms each, a
		// quick match starts by itself.
		if(bAI) {
			if((mygame.g_iGameMode != GameScreen.GAMEMODE_ONLINE) && (mygame.g_iGameMode != GameScreen.GAMEMODE_MULTIENDING) && !mygame.g_bAutoMatching) {
				if(++iAItryCount > 250) {
					iAItryCount = 0;
					mygame.g_fSandWatchTime = 0;
					startQuickOnlineGame(0);
				}
			}
		}
		if(mygame.g_bShowMoreApps){
			mygame.g_bShowMoreApps = false;
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
			} catch (Exception e) {
			}
		}

		if(mygame.g_bShowAchievements){
			mygame.g_bShowAchievements = false;
			ShowAchievements();
		}
		if(mygame.g_bLoadMoreLeaderboard){
			mygame.g_bLoadMoreLeaderboard = false;
			loadMoreLeaderboard();
		}
		// A signed-in player needs a loaded or non-empty save and a real display name before
		// matching. Without sign-in, the request is remembered in
		// bNeedToStartAutomatchAfterSignIn, and processStateLoaded raises the flag again once the
		// cloud save is read.
		if(mygame.g_bStartOnlineMatch){
			mygame.g_bStartOnlineMatch = false;
			if(bSignedIn){
				if(mAlreadyLoadedState || (mSaveGame.getGameCount() > 0) || (mSaveGame.iReset > 0)){
					if(!myName.equalsIgnoreCase("Player")) {
						mygame.g_fSandWatchTime = 0.0f;
						mygame.convertFromSaveGameToMe();
						startQuickOnlineGame(0);
					}
				}
			}else{
				bNeedToStartAutomatchAfterSignIn = true;
				startUserInitiatedSignIn();
			}
		}
		
		if(mygame.g_bSendGameOver){
			int reason = mygame.g_iGameOverReason;
			mygame.g_iGameOverReason = 0;
			mygame.g_bSendGameOver = false;
			sendGameOver((byte) reason);
		}

		if(mygame.g_bWantToRematch){
			mygame.g_bWantToRematch = false;
			sendRequestRematch();
			
		}

		if(mygame.g_bSendMyInfo){
			mygame.g_bSendMyInfo = false;
			sendMyInfo();
		}

		// A positive value is a pending score; it is zeroed before submitting so it is sent only
		// once.
		if(mygame.g_lSubmitHighScore > 0){
			long score = mygame.g_lSubmitHighScore;
			mygame.g_lSubmitHighScore = 0;
			SubmitHighScore(score);
		}
		
		if(mygame.g_bCancelAutomatch){
			mygame.g_bCancelAutomatch = false;
			leaveRoom();
        }

        if(mygame.g_bWantToSignOut){
            mygame.g_bWantToSignOut = false;

			leaveRoom();
			signOut();
		}
		if(mygame.g_bWantToSignIn){
			mygame.g_bWantToSignIn = false;
			startUserInitiatedSignIn();
		}

        if(mygame.g_iEmoticonToSend > 0){
        	byte bytEmoticon = mygame.g_iEmoticonToSend;
        	mygame.g_iEmoticonToSend = 0;
        	sendEmoticon(bytEmoticon);
        }
        
        if(mygame.g_bSendPickBoard){
        	mygame.g_bSendPickBoard = false;
        	sendPick((byte) mygame.match.iCurBoard);
        }

		if(mygame.g_bWantToInterstitial){
			mygame.g_bWantToInterstitial = false;
			showInterstitial();
		}

		if(mygame.g_bWantToExit){
			mygame.g_bWantToExit = false;
			if(mygame.g_iGameMode == GameScreen.GAMEMODE_MULTIENDING){
				leaveRoom();
			}
			showInterstitial();
			mygame.changeGameMode(GameScreen.GAMEMODE_TAB_PROFILE);
		}

		// Runs once, after the profile tab has been shown for more than 0.3 s. A package name that
		// fails verifyPackageName ends the activity; otherwise a signed-out player is asked to
		// sign in.
		if(mygame.g_bNeedToSignInAfterInitApp) {
			if ((mygame.g_iGameMode == GameScreen.GAMEMODE_TAB_PROFILE) && (mygame.g_fModeTime > 0.3f)) {
				mygame.g_bNeedToSignInAfterInitApp = false;
				if(verifyPackageName()){
					finish();
				}else {
					if (!bSignedIn) { // Authentication
						startUserInitiatedSignIn();
					}
				}
			}
		}
		
		if(mygame.g_bWantToRefreshHighScore){
			mygame.g_bWantToRefreshHighScore = false;
			refreshHighScore();
		}

		if(mygame.g_bWantToRate){
			mygame.g_bWantToRate = false;
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	        } catch (Exception e) {
	        }
		}

		if(mygame.g_bWantToChannel){
			mygame.g_bWantToChannel = false;
        	if(bSignedIn) {
        		dialogChannel();
        	} else {
    			startUserInitiatedSignIn();
        	}
		}
		
		if(mygame.g_bNeedBackUpNow){
			mygame.g_bNeedBackUpNow = false;
			saveSetting(true);
		}
		
		if(mygame.g_bNeedBackUp){
			mygame.g_bNeedBackUp = false;
			saveSetting();
		}
        
        if(mygame.g_bUnlockAchievement){
            mygame.g_bUnlockAchievement = false;
            unlockAchievements();
        }

		if(mygame.g_bWantToFinish){
			mygame.g_bWantToFinish = false;
			finish();
		}

		// The dialog is offered only with a rating below 10000, and the dialog's own OK handler
		// applies its checks again.
		if(mygame.g_bWantToReset){
			mygame.g_bWantToReset = false;
			if(bSignedIn && (mSaveGame.iGetRating() < 10000) && (mSaveGame.iReset < 3) && mAlreadyLoadedState) {
				dialogReset();
			}
		}

		if(mygame.g_bGoToRate){
			mygame.g_bGoToRate = false;
			dialogRate();
		}

		// While paused or stopped during an online match, each tick takes 0.3 from fOnStopTime,
		// and while that stays at or above zero, 0.3 from the match clock too. When fOnStopTime
		// drops below zero, the player gives up. When the clock crosses zero on a tick, the final
		// score is sent.
		if(bPauseOrStop){
			if(mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE) {
				if(mygame.match != null) {
					mygame.match.fOnStopTime -= 0.3f;
					if (mygame.match.fOnStopTime < 0.0f) {
						mygame.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_ME);
						setGameState(GameScreen.kGameStateDisconnected);
					} else {
						float fPrevTimeLeft = mygame.match.fTimeLeft;
						mygame.match.fTimeLeft -= 0.3f;
						if((fPrevTimeLeft > 0) && (mygame.match.fTimeLeft <= 0)) {
							sendFinalScore();
						}
					}
				}
			}
		}
		
		if(mygame.g_bSendFinalScore){
			mygame.g_bSendFinalScore = false;
			sendFinalScore();
		}

        // A ping goes out once more than 3000 ms pass without any outgoing message; more than
        // 20000 ms without any incoming message counts as a disconnection.
        if(mMultiPlayer){
        	if((curTime - lastPingSentTime) > 3000){
        		sendPing();
			}
        	if((curTime - lastPingReceivedTime) > 20000){
				onDisconnected();
			}

        }
        // On the open channel 0, a search whose sand-watch time passes iNextMatchTimeAI (9 to 28)
        // switches to an AI match. The limit of 40 below can therefore only end friendly-channel
        // searches, which never switch to AI.
        if(mygame.g_bAutoMatching && (mygame.g_fSandWatchTime > iNextMatchTimeAI) && (iChannel == 0)){
			startOnlineGameAI();
		}
        
        if(mygame.g_bAutoMatching && (mygame.g_fSandWatchTime > 40)){
			leaveRoom();
		}
        
        // The banner is added to the layout once, after loading reaches 100, an ad has arrived and
        // no match or ending screen is showing. After that it is only hidden during the online
        // match and the multi-ending screen, and shown in every other mode.
        if((!bAdmobAttached) && (gadView != null) && (adlistener != null) && (mygame.g_iLoadingState >= 100)){
            if(adlistener.bHasAd) {
                if((mygame.g_iGameMode != GameScreen.GAMEMODE_ONLINE) && (mygame.g_iGameMode != GameScreen.GAMEMODE_ENDING) && (mygame.g_iGameMode != GameScreen.GAMEMODE_MULTIENDING)) {
                    bAdmobAttached = true;

                    FrameLayout.LayoutParams gadParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    frameLayout.addView(gadView, gadParams);

                    gadView.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if(bAdmobAttached){
				if((mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE) || (mygame.g_iGameMode == GameScreen.GAMEMODE_MULTIENDING)){
                    HideAd();
				}else{
                    ShowAd();
				}
			}
        }

        // Debug-only stage jump: the typed number is passed as the stage to the first board's
        // init, together with the saved difficulty.
        if(bDebug) {
            if (mygame.g_bGoStage) {
                mygame.g_bGoStage = false;

                final EditText editText = new EditText(this);

                AlertDialog.Builder builder = makeDialog();
                builder.setTitle("Stage");

                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                builder.setView(editText);

                // Set up the buttons
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strInput = editText.getText().toString();
                        int iInput = Integer.parseInt(strInput);
                        mygame.match.boards[0].init(iInput, mSaveGame.iDifficulty);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
				AlertDialog alert = builder.create();

				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});
				alert.show();
            }
        }

		if(!isFinishing()) {
			handle.postDelayed(checkAdTask, 300);
		}
	}

	/**
	 * Runs on the GL thread, so the send is handed to the UI thread through rSender instead of
	 * being done here.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		if(mygame != null) {
			if (mygame.g_iInfoToSend > 0) {
				mygame.g_iInfoToSend = 0;
				runOnUiThread(rSender);
			}
		}
	}

	/**
	 * Back works by mode. Tab screens leave any room and go to the exit screen. Online and
	 * multi-ending screens toggle the in-game menu. Loading and exit close the activity. Offline
	 * play ignores Back, and every other mode returns to the profile tab.
	 */
	@Override
	public void onBackPressed() {
		if(isFinishing()) return;
		if(mygame == null) return;

		int mode = mygame.g_iGameMode;
		if((mode == GameScreen.GAMEMODE_TAB_PROFILE) || (mode == GameScreen.GAMEMODE_TAB_LEADERBOARD) || (mode == GameScreen.GAMEMODE_TAB_NOTATION) || (mode == GameScreen.GAMEMODE_TAB_OPTIONS)) {
			leaveRoom();
			mygame.changeGameMode(GameScreen.GAMEMODE_EXIT);
		} else if((mode == GameScreen.GAMEMODE_ONLINE) || (mode == GameScreen.GAMEMODE_MULTIENDING)) {
			mygame.toggleMenu();
		} else if((mode == GameScreen.GAMEMODE_LOADING) || (mode == GameScreen.GAMEMODE_EXIT)) {
			finish();
		} else if(mode != GameScreen.GAMEMODE_OFFLINE) {
			mygame.changeGameMode(GameScreen.GAMEMODE_TAB_PROFILE);
		}
	}

	/**
	 * The menu key toggles the in-game menu only during an online match or its ending; the event
	 * is never reported as consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		if(mygame == null) return false;
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			if((mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE) || (mygame.g_iGameMode == GameScreen.GAMEMODE_MULTIENDING)) {
				mygame.toggleMenu();
			}
		}
		return false;
	}

	Runnable rSender; 
	/**
	 * Asks for 25 more scores into the loader's existing buffer, at most once every 3000 ms and
	 * never while the loader has a request in flight. mPublic receives both the success and the
	 * failure result.
	 */
	private void loadMoreLeaderboard(){
		if(curTime - lastLoadMoreHighScoreTime > 3000){
			if((mLeaderboardsClient != null) && (mPublic.scorebuffer != null)){
				if(!mPublic.bConnecting){
					lastLoadMoreHighScoreTime = curTime;
					mPublic.bConnecting = true;
					mLeaderboardsClient.loadMoreScores(mPublic.scorebuffer, 25, 0).addOnSuccessListener(mPublic).addOnFailureListener(mPublic);
				}
			}
		}
	}

	/**
	 * Reloads the top scores with a count that follows the leaderboard tab's maxindex, clamped to
	 * 10..25: 40 gives 25 and 3 gives 10. It runs at most every 5000 ms, and only when signed in
	 * with no other load pending.
	 */
	void refreshHighScore(){
		if(mygame == null)return;
		if(mygame.tabinfoLeaderboard == null)return;
		if(mPublic == null)return;
		if(mPublic.bConnecting)return;
		if(!isSignedIn())return;
		if(curTime - lastRefreshHighScoreTime < 5000)return;

		int max = mygame.tabinfoLeaderboard.maxindex;
		if(max > 25) max = 25;
		if(max < 10) max = 10;

		lastRefreshHighScoreTime = curTime;
		mPublic.bConnecting = true;
		mLeaderboardsClient.loadTopScores(getString(R.string.leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, max, true).addOnSuccessListener(mPublic).addOnFailureListener(mPublic);
	}

	/**
	 * Pauses the banner as well as hiding it; when the banner is already invisible it does
	 * nothing, so repeated calls from CheckAd have no further effect.
	 */
	public void HideAd(){
        if(gadView == null) return;
        if((gadView != null) && (gadView.getVisibility() != View.INVISIBLE)) {
            gadView.pause();
			gadView.setVisibility(View.INVISIBLE);
        }
	}

    /**
     * Shows and resumes the banner only when it is not already visible, mirroring HideAd.
     */
    public void ShowAd(){
        if(gadView == null) return;
        if((gadView != null) && (gadView.getVisibility() != View.VISIBLE)) {
            gadView.setVisibility(View.VISIBLE);
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
				gadView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
            gadView.resume();
        }
    }

    public int iAItryCount = 0;
	/**
	 * Parses one text message from the opponent: the first space-separated token picks the action
	 * and the rest are its arguments. Every call refreshes lastPingReceivedTime before the null
	 * checks, so even a null value counts as contact. Parse errors propagate to the inbox listener
	 * in prepareMyRoom, which catches them.
	 */
	void onRealTimeMessageReceived(String message) {
		lastPingReceivedTime = curTime;

		if (message == null)
			return;

		if (mygame == null)
			return;

		final String[] token = message.split(" ");
		if (token[0].equals("U")) {
			byte oppCurBoard = Byte.parseByte(token[1]);
			int iClearedBoards = Integer.parseInt(token[2]);

			mygame.onOpponentMove(oppCurBoard, iClearedBoards);
		} else if (token[0].equals("E")) {
			if((mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE) || (mygame.g_iGameMode == GameScreen.GAMEMODE_MULTIENDING)){
				if(mygame.emoticonOpp != null){
					mygame.g_fLastEmoticonTime = mygame.g_fAppTime - 17;
					mygame.g_iEmoticonCount = 0;
					mygame.emoticonOpp.generate(Byte.parseByte(token[1]));
					Assets.playSound(6);
				}
			}
		} else if (token[0].equals("S")) { // START
			if(bDebug) {
				Log.e(TAG, "Received Start");
			}
			mMultiPlayer = true;
			sendVersionCode();
		} else if (token[0].equals("T")) { // TIMELEFT
			float oppTimeLeft = Float.parseFloat(token[1]);
			lastOppTime = oppTimeLeft;
			float dt = mygame.match.fTimeLeft - oppTimeLeft;
			mygame.match.fTimeLeft = mygame.match.fTimeLeft - (dt * 0.1f);
		} else if (token[0].equals("B")) { // BEGIN
			setGameState(GameScreen.kGameStateActive);
			for (int i = 0; i< GameState.DEF_ONLINE_BOARD; i++) {
				mygame.match.onlineDifficultyData[i] = Byte.parseByte(token[i * 2 + 1]);
				mygame.match.onlineStageData[i] = Integer.parseInt(token[i * 2 + 2]);
			}
			startOnlineGame();
			sendMyInfo();
		} else if (token[0].equals("O")) { // GAMEOVER
			if (mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE) {
				setGameState(GameScreen.kGameStateRoundEnded);
				mygame.onMultiFinished(Integer.parseInt(token[1]));
            }
		} else if (token[0].equals("F")) { // FINISHED
			int oppClearCount = Integer.parseInt(token[1]);
			int myClearCount = mygame.getOnlineGameClearCount();

			if (mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE) {
				sendFinalScore();
			}
			if (myClearCount > oppClearCount) {
				mygame.onMultiFinished(3);
			} else if (myClearCount < oppClearCount) {
				mygame.onMultiFinished(2);
			} else {
				mygame.onMultiFinished(1);
			}
		} else if (token[0].equals("K")) { // PICK
			mygame.match.iOppCurBoard = Integer.parseInt(token[1]);
		} else if (token[0].equals("A")) { // AGAIN
			if(mygame.gameState == GameScreen.kGameStateRequestingForRematch){
				setGameState(GameScreen.kGameStateWaitingForRoundInfo);
                tryStartGame();
			}else{
				setGameState(GameScreen.kGameStateRematchOffered);
			}
		} else if (token[0].equals("P")) {
			mygame.match.opp.iCountry = Integer.parseInt(token[1]);
			mygame.match.opp.iRating = Integer.parseInt(token[2]);
			mygame.match.opp.cName = token[3];
			for (int i = 4, size = token.length; i < size; ++i) {
				mygame.match.opp.cName += " " + token[i]; 
			}
			setGameState(GameScreen.kGameStateWaitingForRoundInfo);
			
			if (mygame.match != null) {
				mygame.match.me.iResult = -1;
			}
			tryStartGame();
		} else if (token[0].equals("I")) { // MyInfoSending
			mygame.match.opp.iRating = Integer.parseInt(token[1]);
			mygame.match.opp.iWin = Integer.parseInt(token[2]);
			mygame.match.opp.iLose = Integer.parseInt(token[3]);
			mygame.match.opp.iDraw = Integer.parseInt(token[4]);
			mygame.match.opp.iLastWin = Integer.parseInt(token[5]);
			mygame.match.opp.iLastLose = Integer.parseInt(token[6]);
			mygame.match.opp.iLastDraw = Integer.parseInt(token[7]);
			mygame.match.opp.iStreak = Integer.parseInt(token[8]);
			mygame.match.opp.iRank = Integer.parseInt(token[9]);
			mygame.match.opp.setDisplayString(getResources());
		} else if (token[0].equals("R")) { // VERSION
			int oppVerCode = Integer.parseInt(token[1]);

			if (verCode != oppVerCode) {
				if (verCode > oppVerCode) {
					if(bFriendlyMatch) {
						Toast.makeText(getApplicationContext(), R.string.MatchHasBeenCanceledBecauseOpponentHasOldVersion, Toast.LENGTH_SHORT).show();
					}
				} else {
					leaveRoom();
					Toast.makeText(getApplicationContext(), R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion, Toast.LENGTH_LONG).show();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					} catch (Exception e) {
					}
				}
				return;
			}

			if (mygame.match != null) {
				mygame.match.bFriendlyMatch = bFriendlyMatch;
				mygame.match.me.iResult = -1;
			}

			sendMyProfile();
			setGameState(GameScreen.kGameStateWaitingForProfile);
			
			// The search time in whole seconds goes to analytics only when the rating level is
			// below 40 and the search lasted 2 to 89 s. The level is zero-padded, so a rating of
			// 7500 reports channel07 and 23400 reports channel23.
			long dif = (curTime - lastAutoMatchCreateTime) / 1000;
			int iLevel = mSaveGame.iGetRating() / 1000;
			if(bDebug) {
				Log.e(TAG, "Elapsed Time : " + dif);
			}
			if(iLevel < 40){
				if((dif > 1) && (dif < 90) && !bDebug) {
					String eventString;
					if(iLevel < 10){
						eventString = "channel0" + iLevel;
					}else{
						eventString = "channel" + iLevel;
					}
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventString);
					bundle.putLong(FirebaseAnalytics.Param.VALUE, dif);
					mFirebaseAnalytics.a(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			}
		}			
	}

	
	/**
	 * Can be called in any state. A running online match is first given up on both sides, then
	 * mMultiPlayer goes false so sendMessage stops sending. The waiting and gaming room references
	 * are handled and set to null, and the game state returns to none unless it already shows a
	 * disconnection. The screen-on flag is also cleared here.
	 */
	void leaveRoom(){
		if(bDebug) {
			Log.e(TAG, "leaveRoom");
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The O message must go out before mMultiPlayer is cleared below, because sendMessage
		// drops anything sent after that.
		if ((mygame != null) && (mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE)) {
			sendGameOver((byte) GameScreen.GAMEOVER_GIVEUP_OPP);
			mygame.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_ME);
		}

		mMultiPlayer = false;

		if(roomWait != null) {
			roomWait.o();
			roomWait = null;
		}

		if (room != null) {
			room.k("Live").i(mListenerRoom);
			// The inbox handled here is the one this side listens on: the creator reads ToCreator
			// and the joiner reads ToJoiner.
			if(bCreator){
				room.k("ToCreator").h(mListenerMessage);
			}else{
				room.k("ToJoiner").h(mListenerMessage);
			}
			if(bDebug) {
				Log.e(TAG, "leavingRoom");
			}
			room.o();
			room = null;
		}
		try {
			if(strLastGamingRoom != null) database.e("Gaming/" + strLastGamingRoom).o();
		}catch(Exception e) {
			if(bDebug) {
				Log.e(TAG, "Exception on delete LastPlayRoom.");
			}
		}

		if(mygame != null) {
			mygame.g_bAutoMatching = false;
			if (mygame.gameState != GameScreen.kGameStateDisconnected) {
				setGameState(GameScreen.kGameStateNone);
			}
		}
	}

	/**
	 * Only emoticon numbers 1 to 9 are sent.
	 */
	void sendEmoticon(byte iWhich){
		if(iWhich < 1)return;
		if(iWhich > 9) return;
		sendMessage("E " + iWhich);
	}

	void sendStart() {
		sendMessage("S");
	}

	void sendPing() {
		if(mygame == null)return;
		if(mygame.match == null)return;
		sendMessage("T " + mygame.match.fTimeLeft);
	}

	void sendFinalScore() {
		if (mygame == null)
			return;
		sendMessage("F " + mygame.getOnlineGameClearCount());
	}

	/**
	 * If the opponent's offer is already recorded, this accepts it and the creator starts the next
	 * round; otherwise this side waits for the opponent's A.
	 */
	void sendRequestRematch() {
		if (mygame == null)
			return;
		sendMessage("A");
		if(mygame.gameState == GameScreen.kGameStateRematchOffered){
			setGameState(GameScreen.kGameStateWaitingForRoundInfo);
            tryStartGame();
		}else{
			setGameState(GameScreen.kGameStateRequestingForRematch);
		}
	}
	
	/**
	 * The name goes last because it may contain spaces; the P handler joins the remaining tokens
	 * back together.
	 */
	void sendMyProfile(){
		if(mygame == null)return;
		if(mygame.match == null)return;
		sendMessage("P " + mygame.match.me.iCountry + " " + mSaveGame.iGetRating() + " " + myName);
	}
	
	void sendMyInfo(){
		if(mygame == null)return;

		int myrank = 0;
		if(Assets.gpMyRank != null) myrank = Assets.gpMyRank.rank;
		sendMessage("I "
				+ mSaveGame.iGetRating() + " "
				+ mSaveGame.iWin + " "
				+ mSaveGame.iLose + " "
				+ mSaveGame.iDraw + " "
				+ mygame.match.me.iLastWin + " "
				+ mygame.match.me.iLastLose + " "
				+ mygame.match.me.iLastDraw + " "
				+ mSaveGame.iStreak + " "
				+ myrank);
	}


	/**
	 * Only the creator reaches this, through tryStartGame. The board data is built from the level
	 * for the two players' average rating and written as difficulty and stage pairs; the joiner
	 * reads them in its B handler, so both sides play the same boards.
	 */
	void sendGameBegin(){
		if(mygame == null)return;

		int iLevel = mygame.iGetLabel((mygame.match.me.iRating + mygame.match.opp.iRating) / 2);
		mygame.match.createOnlineGameData(iLevel);
		StringBuilder sb = new StringBuilder();
		sb.append("B");
		for(int i=0;i<GameState.DEF_ONLINE_BOARD;i++){
			sb.append(" ");
			sb.append(mygame.match.onlineDifficultyData[i]);
			sb.append(" ");
			sb.append(mygame.match.onlineStageData[i]);
		}
		sendMessage(sb.toString());
	}
	
	/**
	 * Also ends the round locally. It is used both for a normal game over and by leaveRoom to tell
	 * the opponent this player gave up.
	 */
	void sendGameOver(byte bytCode){
		sendMessage("O " + bytCode);
		setGameState(GameScreen.kGameStateRoundEnded);
	}
	
	void sendVersionCode(){
		sendMessage("R " + verCode);
	}
	
	void sendMove(byte bytBoard, int iClearedBoards){
		sendMessage("U " + bytBoard + " " + iClearedBoards);
	}
	
	void sendPick(byte board){
		sendMessage("K " + board);
	}

	// Each message is written under an increasing key in the other side's inbox.
	void sendMessage(String message){
		// Nothing is sent until mMultiPlayer is set: the joiner sets it before its first S, and
		// the creator sets it on receiving S, before replying with R. The post map is reused, so
		// it is cleared to hold only this message.
		if(room == null) return;
		if(!mMultiPlayer) return;
		lastPingSentTime = curTime;
		post.clear();
		post.put(Integer.toString(iSendCount), message);
		room.k(bCreator ? "ToJoiner" : "ToCreator").t(post);
		iSendCount++;
	}

	/**
	 * Only the creator, and only while waiting for round info, sends B, starts the round and sends
	 * its info; the joiner waits for B instead.
	 */
	void tryStartGame(){
		if(mygame == null)return;
		if((bCreator == true) && (mygame.gameState == GameScreen.kGameStateWaitingForRoundInfo)){
			sendGameBegin();
			setGameState(GameScreen.kGameStateActive);
			sendMyInfo();
			startOnlineGame();
		}
	}

	/**
	 * Realtime Database that holds the Waiting and Gaming paths.
	 */
	FirebaseDatabase database;

	// Room
	private DatabaseReference room = null;
	private DatabaseReference roomWait = null; //for deleting on disconnection
	/**
	 * True on the side that created the Gaming room; it decides which inbox each side writes to
	 * and reads from.
	 */
	boolean bCreator = false;
	/**
	 * Set for channels 100 to 999 entered in the channel dialog.
	 */
	boolean bFriendlyMatch = false;

	/**
	 * Inbox listener, attached to ToCreator or ToJoiner depending on the side.
	 */
	ChildEventListener mListenerMessage;
	ValueEventListener mListenerRoom;
	public float lastOppTime;
	/**
	 * Set when the database reports it is not connected and cleared when a real online game
	 * starts; onDisconnected uses it when counting iDissWin.
	 */
	boolean bDisconnectedOnGame = false;

	boolean mMultiPlayer = false;
	Map<String, Object> post = new HashMap<>();
	/**
	 * Key counter for sendMessage, reset to 0 whenever a room is created or joined.
	 */
	private int iSendCount = 0;

	/**
	 * Builds the inbox and room listeners that the create and join paths attach later. It also
	 * subscribes to the well-known .info/connected and .info/serverTimeOffset locations. It is
	 * called from createFireBase, so it runs once per activity.
	 */
	void prepareMyRoom(){
		mListenerMessage = new ChildEventListener() {
			public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
				if(room == null) return;
				// Each child in the inbox is one message. After it is handled, its key is used on
				// this side's own inbox branch, and a parse error is caught here so the listener
				// keeps working.
				try {
					String s = snapshot.h(String.class);
					onRealTimeMessageReceived(s);
					String key = snapshot.e();
					if(key != null) {
						if(room != null) {
							if (bCreator) {
								room.k("ToCreator").k(key).o();
							} else {
								room.k("ToJoiner").k(key).o();
							}
						}
					}
				} catch (Exception e){
					if(bDebug) {
						Log.e(TAG, "Exception onChildAdded.");
					}
				}
			}

			public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
			}

			public void onChildRemoved(@NonNull DataSnapshot snapshot) {
			}

			public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
			}

			public void onCancelled(@NonNull DatabaseError error) {
			}
		};



		mListenerRoom = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				if(dataSnapshot.g() == null) { // room node was deleted
					onOpponentLeft();
				}
			}

			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
			}
		};

		DatabaseReference connectedRef = FirebaseDatabase.b().e(".info/connected");
		connectedRef.c(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot snapshot) {
				try {
					boolean connected = snapshot.h(Boolean.class);
					if (!connected) {
						bDisconnectedOnGame = true;
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onCancelled(@NonNull DatabaseError error) {
			}
		});

		DatabaseReference offsetRef = FirebaseDatabase.b().e(".info/serverTimeOffset");
		offsetRef.c(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot snapshot) {
				try {
					double offset = snapshot.h(Double.class);
					// The offset in milliseconds is stored in iBiasedTime and added to the local
					// clock when a room's Live stamp is made.
					iBiasedTime = (int) offset;
					if(bDebug) {
						Log.e(TAG, "iBiasedTime : " + iBiasedTime);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onCancelled(@NonNull DatabaseError error) {
			}
		});
	}

	/**
	 * Matching channel: 0 for random quick matches and 100 to 999 for a chosen friendly channel;
	 * only waiting entries with the same channel are joined.
	 */
	private int iChannel = 0;
	private int iBiasedTime = 0;

	/**
	 * Reads all Waiting entries once and joins the first one with status 0 on this channel.
	 * Entries whose status or channel cannot be read as numbers are skipped through the catch.
	 * With no match this side creates a room instead, and a failed read ends the search.
	 */
	void searchRoom(){
		if(database == null) return;
		database.e("Waiting").d().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
			@Override
			public void onComplete(@androidx.annotation.NonNull Task<DataSnapshot> task) {
				if (task.isSuccessful()) {
					DataSnapshot snapshot = task.getResult(); // Waiting Rooms
					if(bDebug) {
						Log.e(TAG, "data : " + snapshot);
					}

					for (DataSnapshot value : snapshot.d()) {
						if (value == null) {
							continue;
						}
						try {
							long status = value.b("status").h(Long.class);
							long channel = value.b("channel").h(Long.class);

							if((status == 0) && (channel == iChannel)){
								FirebaseJoinRoom(value.e(), value.b("room").h(String.class));
								return;
							}
						} catch (Exception e) {
						}
					}
					FirebaseCreateRoom();

				} else {
					leaveRoom();
					if(bDebug) {
						Log.e(TAG, "Error getting documents");
					}
				}
			}
		});
	}

	/**
	 * Creates a Gaming room with a Live stamp, then advertises it in Waiting with status 0 and
	 * this channel. The creator listens on Live and ToCreator but leaves mMultiPlayer off until
	 * the joiner's S arrives. Any failure along the way calls leaveRoom.
	 */
	void FirebaseCreateRoom() {
		if(bDebug) {
			Log.e(TAG, "Create Room");
		}

		Map<String, Object> roomData = new HashMap<>();
		// Fallback stamp used if formatting throws; the normal stamp is the server-adjusted time
		// in GMT+9, formatted as yyyyMMddHHmmss.
		String currentTimeStr = "00000000000000";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			Date currentTime = new Date(System.currentTimeMillis() + iBiasedTime);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+9"));

			currentTimeStr = sdf.format(currentTime);
		} catch (Exception e) {
		}
		roomData.put("Live", currentTimeStr);

		final String newkeyGaming = database.e("Gaming").n().l();
		if(newkeyGaming == null) {
			leaveRoom();
			return;
		}
		database.e("Gaming").k(newkeyGaming).r(roomData).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					Map<String, Object> waiter = new HashMap<>();
					waiter.put("channel", iChannel);
					waiter.put("status", 0);
					waiter.put("room", newkeyGaming);

					bCreator = true;
					iSendCount = 0;
					strLastGamingRoom = newkeyGaming;

					room = database.e("Gaming").k(newkeyGaming);

					DatabaseReference statusRef = room.k("Live");
					statusRef.c(mListenerRoom);

					room.k("ToCreator").a(mListenerMessage);

					final String newkeyWaiting = database.e("Waiting").n().l();
					if(newkeyWaiting == null) {
						leaveRoom();
						return;
					}
					// Kept before the write completes, so leaveRoom can reach the waiting entry
					// even if the search ends early.
					roomWait = database.e("Waiting").k(newkeyWaiting);

					database.e("Waiting").k(newkeyWaiting).r(waiter).addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
							if (task.isSuccessful()) {
								if(bDebug) {
									Log.e(TAG, "Room Created");
								}
							} else {
								if(bDebug) {
									Log.e(TAG, "Room Creation failed.");
								}
								leaveRoom();
							}
						}
					});
				} else {
					leaveRoom();
				}
			}
		});
	}

	/**
	 * Joins an advertised room only when the transaction on its status commits and the committed
	 * value is 1, so two joiners cannot both take the room. After that, the waiting entry is
	 * handled, and this side becomes the joiner with a fresh counter and fresh ping stamps. It
	 * listens on Live and ToJoiner and opens the handshake with S and R.
	 */
	void FirebaseJoinRoom(final String waitingRoomName, final String gamingRoomName) {
		// Claim the waiting room by switching its status from 0 to 1.
		database.e("Waiting").k(waitingRoomName).k("status").p(new Transaction.Handler() {
			@Override
			public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
				// A null value is returned unchanged. A status other than 0, including a 1 already
				// set by another joiner, takes Transaction.a() and is not set to 1.
				if (mutableData.b() == null) {
					return Transaction.b(mutableData);
				}
				Long status = (Long) mutableData.b();
				if(status == null) {
					return Transaction.b(mutableData);
				}
				if (status != 1) {
					if (status == 0) {
				        mutableData.c(1);
				        return Transaction.b(mutableData);
			    	} else {
	            		return Transaction.a();
				    }
				} else {
				    return Transaction.a();
				}
			}

			@Override
			public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
				if(committed && (snapshot != null)) {
					if (snapshot.g() == null) {
						if (bDebug) {
							Log.e(TAG, "snapshot getValue null");
						}
						leaveRoom();

					} else if ((long) snapshot.g() == 1) { // enter
						database.e("Waiting").k(waitingRoomName).o();

						bCreator = false;
						iSendCount = 0;
						// Both ping stamps start now, so the 20000 ms silence check in CheckAd
						// does not fire on old values.
						lastPingSentTime = lastPingReceivedTime = curTime;
						mMultiPlayer = true;
						strLastGamingRoom = gamingRoomName;

						room = database.e("Gaming").k(gamingRoomName);

						DatabaseReference statusRef = room.k("Live");
						statusRef.c(mListenerRoom);

						room.k("ToJoiner").a(mListenerMessage);

						sendStart();
					    sendVersionCode();
					} else {
						if (bDebug) {
							Log.e(TAG, "value not 1, snapshot : " + snapshot);
						}
						leaveRoom();
					}

				} else {
					if (bDebug) {
						Log.e(TAG, "b : " + committed + ", snapshot : " + snapshot);
					}
					leaveRoom();
				}
			}
		});


	}

	/**
	 * Called when the room's Live value disappears, or from onDisconnected. A running match ends
	 * with GAMEOVER_GIVEUP_OPP. A player who was still searching on the random channel goes
	 * straight back into matchmaking, while a search on a friendly channel (100 and up) stops.
	 */
	void onOpponentLeft(){
		if ((mygame != null) && (mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE)) {
			mygame.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_OPP);
		}
		
		boolean bWasAutoMatch = (mygame != null) && mygame.g_bAutoMatching;

		leaveRoom();
		
		// bWasAutoMatch is read before leaveRoom, because leaveRoom clears g_bAutoMatching.
		if (bWasAutoMatch && (iChannel < 100)) {
			startQuickOnlineGame(0);
		}
	}

	/**
	 * Called from CheckAd after 20000 ms without messages. Outside an online match it just ends
	 * the room. In a match, a player with bDisconnectedOnGame, at least 5 counted in iDissWin and
	 * iDissWin * 20 >= iWin gets the disconnected state instead: iDissWin 5 with 100 wins
	 * qualifies, 101 wins does not. Otherwise a non-friendly local disconnection is added to
	 * iDissWin and the match ends as if the opponent had left.
	 */
	void onDisconnected(){
		boolean bWasMulti = (mygame != null) && (mygame.g_iGameMode == GameScreen.GAMEMODE_ONLINE);
		
		if(bWasMulti){
			if(bDisconnectedOnGame && (mSaveGame.iDissWin >= 5) && ((mSaveGame.iDissWin * 20) >= (mSaveGame.iWin))){
				leaveRoom();
				setGameState(GameScreen.kGameStateDisconnected);
				return;
			}
			if(!bFriendlyMatch && bDisconnectedOnGame) {
				mSaveGame.iDissWin++;
			}
			onOpponentLeft();
		}else{
			leaveRoom();
			setGameState(GameScreen.kGameStateNone);
		}
	}
	
    /**
     * Starts matchmaking after checking for the database, a player id of 5 or more characters,
     * sign-in, the screen, no open room and no search already running. Channel 0 is the random
     * pool, 100 to 999 makes a friendly match on that channel, and any other value falls back to
     * 0. The AI fallback time is drawn here, from 9 to 28.
     */
    void startQuickOnlineGame(final int channel) {
    	if (database == null)
			return;
    	if(myID == null) return;
    	if(myID.length() < 5) return;
    	if(!isSignedIn()) return;

        if (mygame == null)
            return;

		if (room != null)
			return;

		if(mygame.g_bAutoMatching) return;

		// A previous Gaming room of this player is handled before the new search; a failure here
		// does not block matching.
		try {
			if(strLastGamingRoom != null) database.e("Gaming/" + strLastGamingRoom).o();
		}catch(Exception e) {
		}

		iNextMatchTimeAI = rand.nextInt(20) + 9;
		mygame.g_bAutoMatching = true;

        bFriendlyMatch = false;
        iChannel = 0;
        setGameState(GameScreen.kGameStateWaitingForMatch);
		lastAutoMatchCreateTime = curTime;
		keepScreenOn();

		if((channel > 99) && (channel < 1000)){
			bFriendlyMatch = true;
			mygame.match.bFriendlyMatch = true;
			iChannel = channel;
		}
        searchRoom();
    }

	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void setGameState(int gameState){
		if(mygame != null){
			mygame.gameState = gameState;

		}
	}

    /**
     * Resets the opponent's time to 180 and the connection-loss flag before each match;
     * startOnlineGameAI sets g_bAIOnlineMode back to true after calling this.
     */
    void startOnlineGame() {
        lastOppTime = 180.0f;
        bDisconnectedOnGame = false;
        if(mygame != null){
            mygame.g_bAIOnlineMode = false;
            mygame.startOnlineGame();
        }
    }

	private int iNextMatchTimeAI = 10;
	/**
	 * Starts a local match against a generated opponent when a random search takes too long. The
	 * room is left first, then the opponent gets a random rating, country, name and record. Board
	 * data is built from the average rating, the same way sendGameBegin builds it.
	 */
	void startOnlineGameAI() {
		leaveRoom();
		setGameState(GameScreen.kGameStateActive);
		
		String[] opp_name = { "Aspect","Kraken","Bender","Lynch","BigPapa","MadDog","Browser",
				"ODoyle","Bruise","Psycho","Cannon","Ranger","Clink","Ratchet","Cobra","Reaper",
				"Colt","Rigs","Crank","Ripley","Creep","Hannibal","Daemon","Falcon","Decay","Rubble",
				"Diablo","Sasquatch","Doom","Scar","Dracula","Shiver","Dragon","Skinner","Fender",
				"Coffee","Fester","Slasher","Fisheye","Prometheus","Flack","Surge","Gargoyle",
				"Sting","Grave","Trip","Gunner","Trooper","Hash","Fang","Hashtag","Vein","Rocky",
				"Void","Ironclad","Combat","Blonde","Wraith","Knuckles","Zero","Steel","Kevlar",
				"Lightning","Tito","BulletProof","FireBred","Titanium","Hurricane","Hornet",
				"IronCut","Tempest","IronHeart","SteelForge","Pursuit","SteelFoil","Rebellious",
				"Upsurge","Uprising","Overthrow","Breaker","Sabotage","Dissent","Subversion",
				"Rebellion","Insurgent","Genius","AcidGosling","AdmiralTot","Hercules","AirportHobo",
				"AlleyFrog","Alpha","AlphaReturns","Angel","AngelsCreed","ArsenicCoo","Atomic",
				"Automatic","BabyBrown","Viper","BadBunny","Bazooka","Bearded","BeetleKing","BettyCricket",
				"BitSentinel","Bitmap","Lion","Blister","Outlaw","Blitz","Blood","Wolf","BoomBeach","BoomBlaster",
				"Bootleg","Bowie","Bowler","Screw","Ranger","Buckshot","BugBlitz","BugFire","Bugger",
				"Scrapper","Javelin","Capital","Captain","Celtic","Centurion","Cereal","Chasm","ChewChew",
				"Blackout","Ballistic","Furore","Uproar","Fury","Ire","Demented","Wrath","Madness","Schizo",
				"Rage","Savage","Manic","Frenzy","Mania","Derange","CobraBite","Cocktail","Sandbox","CommandX",
				"Commando","CongoWire","CoolIris","CoolWhip","Cosmo","Scorpion","CrashTest","CrazyEights","Returns",
				"CrossThread","Snake","CupidDust","DaffyGirl","DahliaBumble","DaisyCraft","Dancing","Dangle","Madman",
				"DarkHorse","DarkSide","Combat","DayHawk","DesertHaze","Desperado","DevilBlade","DevilChick","Dexter",
				"Diamond","Digger","DiscoPotato","DiscoThunder","DiscoMate","DonStab","Socket","Dredd","Drift",
				"Maniac","DropStone","Dropkick","Sweep","Napoleon","Maximus","Khan","Leon","Leonidas","Dutch","Cyrus"};

		
		// The rating is 7000 to 12999, and the country is drawn from 2 to 236, with the values
		// listed below replaced by 95.
		mygame.match.opp.iRating = 7000 + rand.nextInt(6000);
		mygame.match.opp.iCountry = rand.nextInt(235) + 2;
		switch(mygame.match.opp.iCountry) {
			case 8:
			case 10:
			case 46:
			case 48:
			case 72:
			case 100:
			case 143:
			case 146:
			case 152:
			case 153:
			case 154:
			case 156:
			case 158:
			case 171:
			case 180:
			case 221:
				mygame.match.opp.iCountry = 95;
				break;
		}
		// The name is two picks from indices 0 to 199 of the list, followed by a number below
		// 100000.
		mygame.match.opp.cName = opp_name[rand.nextInt(200)] + opp_name[rand.nextInt(200)] + rand.nextInt(100000);
		// The last ten games always add up to 10, for example 6 wins and 4 losses. The totals add
		// 1 to 10 more of each, and the streak is either -1 or +1.
		mygame.match.opp.iLastWin = rand.nextInt(9) + 1;
		mygame.match.opp.iLastLose = 10 - mygame.match.opp.iLastWin;
		mygame.match.opp.iLastDraw	= 0;
		mygame.match.opp.iWin = mygame.match.opp.iLastWin + rand.nextInt(10) + 1;
		mygame.match.opp.iLose = mygame.match.opp.iLastLose + rand.nextInt(10) + 1;
		mygame.match.opp.iDraw = 0;
		mygame.match.opp.iStreak = (rand.nextInt(2) * 2) - 1;
		mygame.match.opp.iRank = 0;
		mygame.match.opp.setDisplayString(getResources());

		int iLabel = mygame.iGetLabel((mygame.match.me.iRating + mygame.match.opp.iRating) / 2);
		mygame.match.createOnlineGameData(iLabel);
		startOnlineGame();
		mygame.g_bAIOnlineMode = true;
		long dif = (curTime - lastAutoMatchCreateTime) / 1000;
		if((mFirebaseAnalytics != null) && (dif > 1) && (dif < 90) && !bDebug) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "aichannel");
			bundle.putLong(FirebaseAnalytics.Param.VALUE, dif);
			mFirebaseAnalytics.a(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	// Returns true when the package name does not match the expected one.
	boolean verifyPackageName(){
		// The name must be 19 characters long with fixed letters at six positions. Any other name,
		// a null name or an exception counts as a mismatch, and CheckAd then finishes the
		// activity.
		try {
			String strPackageName = getPackageName();
			if(strPackageName == null) return true;
			if(!(strPackageName.length() == 19)) return true;
			if(!(strPackageName.charAt(6) == 's')) return true;
			if(!(strPackageName.charAt(8) == 'n')) return true;
			if(!(strPackageName.charAt(10) == 'h')) return true;
			if(!(strPackageName.charAt(13) == 'd')) return true;
			if(!(strPackageName.charAt(15) == 'l')) return true;
			if(!(strPackageName.charAt(18) == 'k')) return true;
			return false;
		}catch (Exception e){
			return true;
		}
	}

	/**
	 * Works in two parts. First, the player's name, record, country and rating go to the
	 * Leaderboards entry keyed by myID, whenever the id, Firestore, the screen and the match all
	 * exist. Then the Play Games leaderboard gets the score only when signed in and below 28000,
	 * and not above 24000 with fewer than 20 games: 25000 after 15 games stays off that board.
	 */
	public void SubmitHighScore(long score){
		if(myID != null) {
			if(db != null){
				if(mygame != null) {
					if (myID.length() > 5) {
						if (mygame.match != null) {
							Map<String, Object> docData = new HashMap<>();
							docData.put("name", myName);
							docData.put("win", mSaveGame.iWin);
							docData.put("lose", mSaveGame.iLose);
							docData.put("draw", mSaveGame.iDraw);
							docData.put("country", mygame.match.me.iCountry);
							docData.put("score", mSaveGame.iGetRating());
							docData.put("timestamp", FieldValue.c());
							docData.put("count", FieldValue.b(1L));

							db.a("Leaderboards").a(myID).p(docData, SetOptions.c());
						}
					}
				}
			}
		}
		
		if(!isSignedIn())return;
		if(score < 28000){
			if((score > 24000) && (mSaveGame.getGameCount() < 20))return;
			if(mygame == null)return;
			// When the known leaderboard score is higher, the score is submitted without waiting.
			// Otherwise it is sent at once and the player's entry is reloaded, so the callback can
			// update the rank. The score tag is cleared in both cases.
			if ((Assets.gpMyRank != null) && (Assets.gpMyRank.score > score)) {
				mLeaderboardsClient.submitScore(getString(R.string.leaderboard), score, mygame.g_strSubmitHighScore);
				mygame.g_strSubmitHighScore = "";
			} else {
				mLeaderboardsClient.submitScoreImmediate(getString(R.string.leaderboard), score, mygame.g_strSubmitHighScore)
						.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
							@Override
							public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
								mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).addOnSuccessListener(mPlayerScoreResultCallback);
							}
						});
				mygame.g_strSubmitHighScore = "";
			}
		}
	}
	
	/**
	 * Completes the interactive sign-in that startUserInitiatedSignIn opens; on failure the client
	 * fields are cleared and the status code is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
										   Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onConnected(account);
			} catch (ApiException e) {
				onConnectionFailed();
				try {
					Toast.makeText(this, "Sign in failed. " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
				}catch(Exception ex) {
					if(bDebug) {
						Log.e(TAG, "Exception on Toast");
					}
				}
			}
		}
	}
	
	//### For Login ###
	private GoogleSignInClient mGoogleSignInClient = null;
	private AchievementsClient mAchievementsClient = null;
	private LeaderboardsClient mLeaderboardsClient = null;
    GoogleSignInAccount mSignedInAccount = null;

	/**
	 * Signed in means an account and both Play Games clients are present; onConnected sets all
	 * three and onConnectionFailed clears them.
	 */
	private boolean isSignedIn() {
		return (mSignedInAccount != null) && (mAchievementsClient != null) && (mLeaderboardsClient != null);
	}

    /**
     * Unlocks each achievement whose threshold is met. The bUnlock flags ensure each unlock call
     * is made at most once per activity instance. Levels come from fExp / 100, so 3050 experience
     * is level 30 and passes the level_30 check (above 29).
     */
    void unlockAchievements(){
        if(!isSignedIn()) return;
        int iWin = mSaveGame.iWin;
        int iStreak = mSaveGame.iStreak;
        int iRating = mSaveGame.iGetRating();
        int iExpLevel = (int)(mSaveGame.fExp / 100);

        if(!bUnlock1){
            if(mSaveGame.getGameCount() > 0){
                bUnlock1 = true;
                mAchievementsClient.unlock(getString(R.string.achievement_first_online_match));
            }
        }
        if(!bUnlock2){
        	if(iWin > 0){
        		bUnlock2 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_first_win));
        	}
        }
        if(!bUnlock3){
        	if(iWin > 9){
        		bUnlock3 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_10_win));
        	}
        }
        if(!bUnlock4){
        	if(iWin > 99){
        		bUnlock4 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_100_win));
        	}
        }
        if(!bUnlock5){
        	if(iWin > 999){
        		bUnlock5 = true;
                mAchievementsClient.unlock(getString(R.string.achievement_1000_win));
        	}
        }
        if(!bUnlock6){
        	if(iStreak > 2){
        		bUnlock6 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_3_winning_streak));
        	}
        }
        if(!bUnlock7){
        	if(iStreak > 4){
        		bUnlock7 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_5_winning_streak));
        	}
        }
        if(!bUnlock8){
        	if(iStreak > 9){
        		bUnlock8 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_10_winning_streak));
        	}
        }
        if(!bUnlock9){
        	if(iRating > 9999){
        		bUnlock9 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_class_e));
        	}
        }
        if(!bUnlock10){
        	if(iRating > 11999){
        		bUnlock10 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_class_d));
        	}
        }
        if(!bUnlock11){
        	if(iRating > 13999){
        		bUnlock11 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_class_c));
        	}
        }
        if(!bUnlock12){
        	if(iRating > 15999){
        		bUnlock12 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_class_b));
        	}
        }
        if(!bUnlock13){
        	if(iRating > 17999){
        		bUnlock13 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_class_a));
        	}
        }
        if(!bUnlock17){
        	if(iExpLevel > 29){
        		bUnlock17 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_level_30));
        	}
        }
        if(!bUnlock18){
        	if(iExpLevel > 59){
        		bUnlock18 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_level_60));
        	}
        }
        if(!bUnlock19){
        	if(iExpLevel > 89){
        		bUnlock19 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_level_90));
        	}
        }
        if(!bUnlock20){
        	if(mSaveGame.fExp >= 9999.0f){
        		bUnlock20 = true;
        		mAchievementsClient.unlock(getString(R.string.achievement_max_level));
        	}
        }
    }
    boolean bUnlock1 = false;
    boolean bUnlock2 = false;
    boolean bUnlock3 = false;
    boolean bUnlock4 = false;
    boolean bUnlock5 = false;
    boolean bUnlock6 = false;
    boolean bUnlock7 = false;
    boolean bUnlock8 = false;
    boolean bUnlock9 = false;
    boolean bUnlock10 = false;
    boolean bUnlock11 = false;
    boolean bUnlock12 = false;
    boolean bUnlock13 = false;
    boolean bUnlock14 = false;
    boolean bUnlock15 = false;
    boolean bUnlock16 = false;
    boolean bUnlock17 = false;
    boolean bUnlock18 = false;
    boolean bUnlock19 = false;
    boolean bUnlock20 = false;

    /**
     * Updates the cached rank when the loaded entry belongs to this player, and stores a rank
     * below 2 with a rating under 8000 as 0. A toast appears only when the new rank is positive
     * and better than the stored one. Going from 12 to 8 shows it; a first rank after 0 does not,
     * since 0 <= 8.
     */
    private OnSuccessListener<AnnotatedData<LeaderboardScore>> mPlayerScoreResultCallback =
			new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
		@Override
		public void onSuccess(AnnotatedData<LeaderboardScore> scoreResult) {
			LeaderboardScore score = scoreResult.get();
			if (score == null) {
				return;
			}
			String strID = score.getScoreHolder().getPlayerId();

			if (strID.equalsIgnoreCase(myID)) {
				int rank = (int) score.getRank();
				if((rank < 2) && (mSaveGame.iGetRating() < 8000)) {
					rank = 0;
				}
				if(Assets.gpMyRank == null) {
					Assets.gpMyRank = new LeaderboardEntry();
				}

				int oldrank = Assets.gpMyRank.rank;

				Assets.gpMyRank.setData(score.getScoreHolderDisplayName(), score.getScoreTag(), score.getRawScore(), rank);
				if(mygame != null) {
					if (mygame.match != null) {
						mygame.match.me.iRank = rank;
					}
				}
				if((rank <= 0) || (oldrank <= rank) || (mygame == null)) return;

				RankChangeToast toast = mygame.toast;
				if(toast != null) {
					toast.generate(oldrank, rank);
				}
			}
		}
	};

    /**
     * Opens the achievements screen when signed in; otherwise it starts sign-in instead.
     */
    public void ShowAchievements(){
		if(isSignedIn()) {
			mAchievementsClient.getAchievementsIntent()
					.addOnSuccessListener(new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent intent) {
							try {
								startActivityForResult(intent, RC_UNUSED);
							}catch(Exception e) {
							}
						}
					});
		} else {
			startUserInitiatedSignIn();
		}
    }

    /**
     * Tries silent sign-in first and opens the interactive sign-in screen only when that fails. A
     * call made while bConnecting is set only clears the flag and returns, so the next call goes
     * ahead.
     */
    void startUserInitiatedSignIn() {
		if (bConnecting) {
			if(bDebug) {
				Log.e(TAG, "startUserInitiatedSignIn. bConnecting == true");
			}
			bConnecting = false;
			return;
		}

		bConnecting = true;
		try {
			mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
					bConnecting = false;
					if (task.isSuccessful()) {
						if(bDebug) {
							Log.e(TAG, "signInSilently(): success");
						}
						onConnected(task.getResult());
					} else {
						try {
							startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
						}catch(Exception e) {
							if(bDebug) {
								Log.e(TAG, "Exception on startAcitivity.");
							}
						}
					}
				}
			});
		} catch (Exception e) {
			bConnecting = false;
		}
    }

	boolean bNeedToStartAutomatchAfterSignIn = false;
    /**
     * Stores the account and creates the achievements and leaderboards clients, which makes
     * isSignedIn true, then loads the current player. If a player comes back, the name and id are
     * set, the cloud save is loaded, the player's rank is fetched if not cached, and the top 10
     * scores are loaded. If not, the client fields are cleared and the player is signed out.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
    	if(bDebug) {
    		Log.e(TAG, "onConnected");
    	}
    	// bConnecting stays set until the player request completes.
    	bConnecting = true;
        mSignedInAccount = googleSignInAccount;
        mAchievementsClient = Games.getAchievementsClient(GameActivity.this, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(GameActivity.this, googleSignInAccount);
		PlayersClient playersClient = Games.getPlayersClient(this, googleSignInAccount);
		playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
			@Override
			public void onComplete(@androidx.annotation.NonNull Task<Player> task) {
				bConnecting = false;
				if (task.isSuccessful()) {
					Player currentPlayer = task.getResult();
					if(currentPlayer != null) {
						myName = currentPlayer.getDisplayName();
						myID =  currentPlayer.getPlayerId();
						loadFromCloud();

						if((mygame != null) && (mygame.match != null)) {
							mygame.match.me.cName = myName;
						}
						if (Assets.gpMyRank == null) {
							if (mLeaderboardsClient != null) {
								mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).addOnSuccessListener(mPlayerScoreResultCallback);
							}
						}
						if ((mPublic != null) && (mLeaderboardsClient != null)) {
							mPublic.bConnecting = true;
							mLeaderboardsClient.loadTopScores(getString(R.string.leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 10).addOnSuccessListener(mPublic).addOnFailureListener(mPublic);
						}
						return;
					}
				}
				// onConnectionFailed clears bConnecting, so signOut below is not stopped by its
				// own guard.
				onConnectionFailed();
				signOut();
			}
		});
	}

	/**
	 * Clears every field that isSignedIn checks, so every Play Games call that tests it stops.
	 */
	public void onConnectionFailed() {
		if(bDebug) {
			Log.e(TAG, "onConnectionFailed");
		}
    	bConnecting = false;
    	mSignedInAccount = null;
    	mAchievementsClient = null;
    	mLeaderboardsClient = null;
    }
    
	/**
	 * Silent only: a failure clears the clients and never shows the sign-in screen.
	 */
	public void signInSilently() {
		if (isSignedIn())
			return;
		if (bConnecting) {
			bConnecting = false;
			return;
		}
		if(bDebug) {
			Log.e(TAG, "signInSilently()");
		}
		bConnecting = true;
		try {
			mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
					if (task.isSuccessful()) {
						if(bDebug) {
							Log.e(TAG, "signInSilently(): success");
						}
						onConnected(task.getResult());
					} else {
						if (bDebug) {
							Log.e(TAG, "signInSilently(): failure", task.getException());
						}
						onConnectionFailed();
					}
				}
			});
		} catch (Exception e) {
			if(bDebug) {
				Log.e(TAG, "signInSilently(): Exception");
			}
			bConnecting = false;
		}
    }

	/**
	 * Whatever the outcome, the completion handler clears the client fields.
	 */
	private void signOut() {
		if(bDebug) {
			Log.e(TAG, "signOut");
		}

		if (bConnecting) {
			bConnecting = false;
			return;
		}
		bConnecting = true;
		try {
			mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
				@Override
				public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
					bConnecting = false;
					if (task.isSuccessful()) {
						if (bDebug) {
							Log.e(TAG, "signOut() : success");
						}
					}
					onConnectionFailed();
				}
			});
		} catch (Exception e) {
			bConnecting = false;
		}
	}
	//### End Login ###

	public void onLeaderboardLoaded() {
	    // Lets the leaderboard tab recount its entries once the screen and tab exist.
	    if(mygame != null){
	        if(mygame.tabinfoLeaderboard != null){
	            mygame.tabinfoLeaderboard.refreshMaxIndex();
	        }
	    }
	}

	/**
	 * Handles top-score loads; its bConnecting flag blocks overlapping requests.
	 */
	LeaderboardLoader mPublic = null;

	/**
	 * Rebuilds mSaveGame from the preferences key gamestate, the same key saveLocal writes.
	 */
	public void loadLocal() {
		SharedPreferences savedPreferences = getPreferences(Context.MODE_PRIVATE);
		mSaveGame = new SaveData(savedPreferences, "gamestate");
	}

	// 로컬에 저장
	private void saveLocal() {
		SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
		mSaveGame.save(sp, "gamestate");
	}
	
	/**
	 * Any current room is left before asking. Only exactly three digits between 100 and 999 start
	 * a friendly match: 099 has three digits but parses to 99, so it gets the hint message
	 * instead.
	 */
	private void dialogChannel(){
		leaveRoom();
		
		final EditText editText = new EditText(this);
		
        AlertDialog.Builder builder = makeDialog();
        builder.setTitle(getString(R.string.PleaseInputTheChannelNumber));
        builder.setMessage(getString(R.string.PleaseInputNumberBetween));

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);
 
        // Set up the buttons 
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() { 
            @Override 
            public void onClick(DialogInterface dialog, int which) {
            	String strInput = editText.getText().toString();
            	if(strInput.length() == 3){
                	int iInput = Integer.parseInt(strInput);
                	if((iInput > 99) && (iInput < 1000)){
                        mygame.g_fSandWatchTime = 0;
    					mygame.convertFromSaveGameToMe();
                		startQuickOnlineGame(iInput);
                		return;
                	}
            	}
            	Toast.makeText(getApplicationContext(), getString(R.string.PleaseInputNumberBetween), Toast.LENGTH_LONG).show();
            } 
        }); 
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() { 
            @Override
            public void onClick(DialogInterface dialog, int which) { 
            } 
        }); 

		AlertDialog alert = builder.create();
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

        alert.show();
	}
	
	/**
	 * Returns a two-letter lowercase country from the SIM, or from the network when the phone is
	 * not CDMA, and null otherwise. An exception returns whatever value was found so far.
	 */
	public String getUserCountry(){
		String strCountry = null;
		try {
			TelephonyManager tm = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
			if (tm == null) {
			    return null;
			}
			String strSimCountryISO = tm.getSimCountryIso();
			if ((strSimCountryISO != null) && (strSimCountryISO.length() == 2)) {
				return strSimCountryISO.toLowerCase(Locale.US);
			}
			
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String strNetworkCountryISO = tm.getNetworkCountryIso();
				if ((strNetworkCountryISO != null) && (strNetworkCountryISO.length() == 2)){
					strCountry = strNetworkCountryISO.toLowerCase(Locale.US);
				}
			}
			return strCountry;

		} catch (Exception e){
			return strCountry;
		}
	}
	
	/**
	 * Reads the Users entry for myID and passes its savedgame field to processStateLoaded.
	 * mAlreadyLoadedState is set at the end whatever the result, so a missing entry or a failed
	 * read still unblocks cloud saves.
	 */
	void loadFromCloud(){
		if(myID == null) return;
		if(myID.length() < 5) return;
		if(db == null) return;
		db.a("Users").a(myID).g().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			@Override
			public void onComplete(@androidx.annotation.NonNull Task<DocumentSnapshot> task) {
				if (task.isSuccessful()) {
					DocumentSnapshot document = task.getResult();
					if (document != null) {
						if (document.b()) {
							processStateLoaded(document.i("savedgame"));
						}

					} else {
						if(bDebug) {
							Log.e(TAG, "No such document");
						}
					}
				} else {
					if(bDebug) {
						Log.e(TAG, "get failed with ", task.getException());
					}
				}
				mAlreadyLoadedState = true;
			}
		});
	}
	
	long lastCloudSaveTime = 0;
	/**
	 * Writes both save strings to the Users entry for myID. It is skipped until the cloud state
	 * has loaded, and any error is ignored.
	 */
	void saveToCloud(){
		if(mSaveGame == null) return;
		if(mSaveGame.strToString == null) return;
		if(!mAlreadyLoadedState) return;
		if(bDebug) {
			Log.e(TAG, "saveToCloud");
		}
		if(myID == null) return;
		if(myID.length() < 5) return;

		try {
			Map<String, Object> userData = new HashMap<>();
			userData.put("savedgame", mSaveGame.strToString);
			userData.put("game", mSaveGame.strToStringOrg);
			db.a("Users").a(myID).o(userData);
		}catch (Exception e){
		}
	}

	private FirebaseFirestore db;

	/**
	 * The app is initialized before Firestore and the Realtime Database are obtained. The room
	 * listeners are prepared last because they subscribe through the database.
	 */
	void createFireBase(){
		FirebaseApp.p(this);
		db = FirebaseFirestore.e();
		FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
				.f(false)
				.e();
		db.j(settings);

		database = FirebaseDatabase.b();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		prepareMyRoom();
	}

	/**
	 * Chooses between the cloud save and the local one. The cloud wins when the local save has no
	 * player id or a different one, when the cloud has more resets, or when resets are equal and
	 * it has more games. For example, local reset 1 with 50 games loses to cloud reset 1 with 60.
	 * The local music and sound choices are always kept, and a match request made before sign-in
	 * is raised again at the end.
	 */
	private void processStateLoaded(String json) {
		if (json == null) {
			mAlreadyLoadedState = true;
			return;
		}
		if(bDebug) {
			Log.e(TAG, "OnStateLoaded OK");
		}
		SaveData cloudSave;
		try {
			cloudSave = new SaveData(json);
		}catch (Exception e) {
			if(bDebug) {
				Log.e(TAG, "OnStateLoaded Error");
			}
			mAlreadyLoadedState = true;
			return;
		}

		int iCloudGames = cloudSave.getGameCount();
		int iLocalGames = mSaveGame.getGameCount();
		cloudSave.musicDisabled = mSaveGame.musicDisabled;
		cloudSave.soundDisabled = mSaveGame.soundDisabled;

		boolean win = false;
		if((mSaveGame.myID != null) && mSaveGame.myID.equals(myID)){
			if(cloudSave.iReset > mSaveGame.iReset){
				win = true;
			}else if((cloudSave.iReset == mSaveGame.iReset) && (iCloudGames > iLocalGames)){
				win = true;
			}
		}else{
			win = true;
		}

		if(bDebug) {
			Log.e(TAG, "Server win : " + win);
		}
		if (win) {
			mSaveGame = cloudSave;
			mSaveGame.myID = myID;
			
			if(mygame != null) {
				mygame.convertFromSaveGameToMe();
			}
			saveLocal();
		}
		mAlreadyLoadedState = true;
		
		if(bNeedToStartAutomatchAfterSignIn){
			bNeedToStartAutomatchAfterSignIn = false;
			if(mygame != null){
				mygame.g_bStartOnlineMatch = true;
			}
		}
	}

	/**
	 * Tick time for every timer in this class, refreshed only at the start of CheckAd.
	 */
	private long curTime = System.currentTimeMillis();
	/**
	 * Set once the banner view is in the layout, so it is added only once.
	 */
	boolean bAdmobAttached = false;
}
