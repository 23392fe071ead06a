/*
 * Loads the game's images, sounds and text renderer into public static fields in one pass of
 * loadAssets, so any class can read them directly. Five l objects are loaded from PNG files under
 * data/. The b objects are then built from those l objects with four numbers each, followed by the
 * six animations and the two background JPEGs. A final block of assignments gives the same b
 * objects the descriptive names other classes read. applySoundSetting checks the sound flag kept
 * in HighScores before it acts on a sound.
 */
package ua.selvotor.androidgames.triada;

import com.badlogic.gdx.graphics.g2d.b;
import e.c.a.s.l;

public class Assets {
	public static BitmapTextRenderer player;
	public static l menuTexture, menuTexture2, playTexture, playTexture2, fontTexture;
	public static b playIcon, logoRegion, regionC, regionD, regionE, regionF, regionG, signInIconRegion, signInButtonRegion
	, soundIconRegion, regionK, regionL, regionM, regionN, regionO, helpIcon, player1Region, regionScores, player2Region
	, regionT, regionU, regionV, regionW, regionX, regionY, regionZ, regionA0, regionB0
	, regionC0, regionD0, regionE0, handPointer, selectIcon, regionH0, regionI0, regionJ0, regionK0
	, regionL0, regionL2, regionM0, regionN0, regionO0, regionP0, regionQ0, regionR0
	, regionSs, soundOnIcon, soundOffIcon, closeIconRegion, regionWw, regionXx, regionYy, regionZz,
	invitationsIconRegion, rank1, rank2, rank3, rank4, rank5, rank6
	, backgroundRegion;
	public static l backgroundTexture, backgroundPlayTexture;
	public static b backgroundPlayRegion;
	// The names the screens read, each given the region cut for it in loadAssets.
	public static b overlay, overlayRegion, shadeRegion, buttonBackground, buttonRegion, menuButton
	, menuButtonRegion, background, backButtonRegion, sideIcon, authIcon, playerIcon
	, androidIconRegion, keyLeftRegion, regionKeyLeft, buttonLeft, buttonLeftRegion, keyMiddleRegion
	, buttonMiddle, buttonMiddleRegion, keyRightRegion, buttonRight, buttonRightRegion, keyRegion
	, arrowRegion, panelRegion, borderRegion, vkIcon, vkIconRegion, facebookIcon, facebookIconRegion
	, pauseIcon, pauseIconRegion, resumeIcon, resumeIconRegion, quitIcon, quitIconRegion
	, soundOnRegion, soundOffRegion, centerBadge, centerBadgeRegion, activeBar, activeBarRegion
	, activeBarEnd, activeBarTipRegion, idleBar, passiveBarRegion, idleBarEnd, passiveBarTipRegion
	, resultTitleRu, resultTitleRuRegion, endTitleRu, resultSubtitleRu, resultSubtitleRuRegion
	, endLabelRu, resultTitleEn, resultTitleEnRegion, endTitleEn, resultSubtitleEn
	, resultSubtitleEnRegion, endLabelEn, gemRegion1, gemRegion2, gemRegion3, gemRegion4, gemRegion5
	, gemRegion6, bonusIcon, quickGameIconRegion, inviteIconRegion, playIconRegion, ruFlagRegion
	, enFlagRegion, nameBackground, tableRowRegion;

	public static Animation smallAnimation, mediumAnimation, largeAnimation, bigAnimation
	, hugeAnimation, maxAnimation;

	public static e.c.a.p.b clickSound, clickSoundEffect;
	public static e.c.a.p.b deleteSound, shiftSoundEffect;
	public static e.c.a.p.b shiftSound;

	public static void loadAssets ()
	{
		// Every l must exist before any b below is built from it, so all five image loads come
		// first.
		menuTexture = loadTexture("data/items_menu_512.png");
		// q is called with Linear for both arguments on every l this method loads, including the
		// two backgrounds further down.
		menuTexture.q(l.a.Linear, l.a.Linear);
		menuTexture2 = loadTexture("data/items_menu_512b.png");
		menuTexture2.q(l.a.Linear, l.a.Linear);

		playTexture = loadTexture("data/items_play_512.png");
		playTexture.q(l.a.Linear, l.a.Linear);
		playTexture2 = loadTexture("data/items_play_512_2.png");
		playTexture2.q(l.a.Linear, l.a.Linear);

		fontTexture = loadTexture("data/font.png");
		fontTexture.q(l.a.Linear, l.a.Linear);

		new b( playTexture2, 0, 0, 208, 40 );

		soundOffIcon = new b( playTexture2, 0, 432, 80, 80);
		soundOnIcon = new b( playTexture2, 80, 432, 80, 80 );
		selectIcon = new b( playTexture2, 384, 400, 128, 112 );
		handPointer = new b( playTexture2, 384, 0, 128, 188 );
		regionH0 = new b( playTexture2, 0, 0, 104, 108 );
		regionI0 = new b( playTexture2, 107, 0, 109, 108 );

		// rank1 to rank4 sit in column 0 and move up from y 400 to 64 in steps of 112; rank5 and
		// rank6 continue in column 96.
		rank1 = new b( playTexture, 0, 400, 96, 112 );
		rank2 = new b( playTexture, 0, 288, 88, 112 );
		rank3 = new b( playTexture, 0, 176, 160, 112 );
		rank4 = new b( playTexture, 0, 64, 128, 112 );
		rank5 = new b( playTexture, 96, 400, 96, 112 );
		rank6 = new b( playTexture, 96, 296, 96, 104 );
		regionB0 = new b( playTexture, 511, 1, 5, 5);
		regionJ0 = new b( playTexture, 128, 72, 64, 80 );
		// regionD (8 wide at x 8) sits directly left of regionC (46 wide at x 16). regionF at x 72
		// sits directly left of regionE at x 80. The alias block pairs these as the body and end
		// of the active and idle bars.
		regionD = new b( playTexture, 8, 0, 8, 64 );
		regionC = new b( playTexture, 16, 0, 46, 64 );
		regionF = new b( playTexture, 72, 0, 8, 64 );
		regionE = new b( playTexture, 80, 0, 46, 64 );
		new b( playTexture, 0, 0, 118, 64);
		new b( playTexture, 8, 0, 8, 64);

		// regionM0 to regionR0 share column 432 and move up by 80 from y 432 to 32. They become
		// gemRegion1 to gemRegion6 below, and each matches the first frame of one animation.
		regionM0 = new b( playTexture, 432, 432, 80, 80);
		regionN0 = new b( playTexture, 432, 352, 80, 80 );
		regionO0 = new b( playTexture, 432, 272, 80, 80 );
		regionP0 = new b( playTexture, 432, 192, 80, 80 );
		regionQ0 = new b( playTexture, 432, 112, 80, 80 );
		regionR0 = new b( playTexture, 432, 32, 80, 80 );

		// regionZz uses the full 512 width of menuTexture and is reused below under four button
		// names.
		regionZz = new b( menuTexture, 0, 0, 512, 152 );
		logoRegion = new b( menuTexture, 4, 150, 500, 163 );
		regionL2 = new b( menuTexture2, 408, 400, 48, 56 );
		invitationsIconRegion = new b( menuTexture2, 456, 408, 56, 48 );
		regionO = new b( menuTexture2, 464, 160, 48, 72 );
		new b( menuTexture2, 0, 424, 176, 40 );
		new b( menuTexture2, 399, 416, 113, 40 );

		playIcon = new b( menuTexture2, 456, 456, 56, 56 );
		new b( menuTexture2, 400, 456, 56, 56 );
		regionG = new b( menuTexture2, 0, 0, 80, 80 );
		new b( menuTexture2, 368, 160, 96, 72 );
		signInIconRegion = new b( menuTexture2, 272, 160, 96, 72 );
		signInButtonRegion = new b( menuTexture2, 80, 0, 112, 112 );
		new b( menuTexture2, 0, 280, 270, 40 );
		new b( menuTexture2, 171, 328, 197, 40 );
		new b( menuTexture2, 0, 320, 171, 48 );
		new b( menuTexture2, 368, 328, 122, 48 );

		regionK = new b( menuTexture2, 304, 232, 190, 50 );
		regionL = new b( menuTexture2, 279, 284, 162, 42 );
		regionM = new b( menuTexture2, 0, 237, 151, 42 );
		regionN = new b( menuTexture2, 152, 237, 145, 42 );
		new b( menuTexture2, 296, 0, 104, 96 );
		new b( menuTexture2, 400, 0, 68, 100 );
		regionSs = new b( menuTexture2, 484, 0, 28, 69 );
		helpIcon = new b( menuTexture2, 352, 440, 48, 72 );

		regionScores = new b( menuTexture2, 288, 448, 64, 64 );
		regionL0 = new b( menuTexture2, 224, 448, 64, 64);
		regionK0 = new b( menuTexture2, 160, 448, 64, 64);
		player1Region = new b( menuTexture2, 120, 448, 40, 64 );
		player2Region = new b( menuTexture2, 80, 448, 40, 64 );
		regionT = new b( menuTexture2, 16, 448, 64, 64 );
		new b( menuTexture2, 0, 464, 230, 48 );

		regionE0 = new b( fontTexture, 2, 417, 13, 14 );
		regionC0 = new b( fontTexture, 1, 433, 6, 6 );
		regionD0 = new b( fontTexture, 34, 420, 6, 6 );
		regionW = new b( fontTexture, 17, 384, 48, 56 );
		// regionX is 72 wide, and regionZ, regionY and regionA0 split it into thirds at x 0, 24
		// and 48. The alias block turns these thirds into the left, middle and right key pieces.
		regionX = new b( fontTexture, 0, 440, 72, 72 );
		regionY = new b( fontTexture, 24, 440, 24, 72 );
		regionZ = new b( fontTexture, 0, 440, 24, 72 );
		regionA0 = new b( fontTexture, 48, 440, 24, 72 );

		regionU = new b( fontTexture , 392, 344, 120, 64);

		regionV = new b( fontTexture , 392, 272, 120, 64);

		new b( fontTexture , 176, 417, 96, 95);
		new b( fontTexture , 272, 409, 120, 103);
		new b( fontTexture , 392, 409, 120, 103);

		closeIconRegion = new b( fontTexture , 72, 416, 96, 96);

		soundIconRegion = new b( fontTexture , 288, 311, 102, 98);

		new b( fontTexture , 185, 344, 102, 61);

		// These three 24-wide strips sit side by side at x 112, 136 and 160, all 104 tall.
		regionWw = new b( fontTexture , 160, 312, 24, 104);
		regionXx = new b( fontTexture , 136, 312, 24, 104);
		regionYy = new b( fontTexture , 112, 312, 24, 104);


		// Each animation takes 0.10f and four 80 by 80 frames from one playTexture row, moving
		// left from x 432 to 192 in steps of 80. The first frame repeats the numbers of the
		// matching regionM0 to regionR0 but is a separate new object.
		smallAnimation = new Animation(0.10f, new b( playTexture, 432, 432, 80, 80),
				new b( playTexture, 352, 432, 80, 80), new b( playTexture, 272, 432, 80, 80),
				new b( playTexture, 192, 432, 80, 80) );

		mediumAnimation = new Animation(0.10f, new b( playTexture, 432, 352, 80, 80),
				new b( playTexture, 352, 352, 80, 80), new b( playTexture, 272, 352, 80, 80),
				new b( playTexture, 192, 352, 80, 80) );

		largeAnimation = new Animation(0.10f, new b( playTexture, 432, 272, 80, 80),
				new b( playTexture, 352, 272, 80, 80), new b( playTexture, 272, 272, 80, 80),
				new b( playTexture, 192, 272, 80, 80) );

		bigAnimation = new Animation(0.10f, new b( playTexture, 432, 192, 80, 80),
				new b( playTexture, 352, 192, 80, 80), new b( playTexture, 272, 192, 80, 80),
				new b( playTexture, 192, 192, 80, 80) );

		hugeAnimation = new Animation(0.10f, new b( playTexture, 432, 112, 80, 80),
				new b( playTexture, 352, 112, 80, 80), new b( playTexture, 272, 112, 80, 80),
				new b( playTexture, 192, 112, 80, 80) );

		maxAnimation = new Animation(0.10f, new b( playTexture, 432, 32, 80, 80),
				new b( playTexture, 352, 32, 80, 80), new b( playTexture, 272, 32, 80, 80),
				new b( playTexture, 192, 32, 80, 80) );

		backgroundTexture = loadTexture("data/background.jpg");
		backgroundTexture.q(l.a.Linear, l.a.Linear);
		backgroundRegion = new b( backgroundTexture, 0, 0, 320, 480 );

		backgroundPlayTexture = loadTexture("data/background_play_1024.jpg");
		backgroundPlayTexture.q(l.a.Linear, l.a.Linear);
		backgroundPlayRegion = new b( backgroundPlayTexture, 0, 0, 640, 960 );

		// This block must run after every region above has been assigned, because each line copies
		// the current reference; moved earlier, it would copy nulls. Chained names share one
		// object, so changes made through overlay are seen through shadeRegion as well.
		// Reassigning one field later leaves the others pointing at the old object.
		overlay = overlayRegion = shadeRegion = regionB0;
		buttonBackground = buttonRegion = menuButton = menuButtonRegion = regionZz;
		background = backgroundRegion;
		backButtonRegion = sideIcon = regionG;
		authIcon = regionT;
		playerIcon = regionSs;
		androidIconRegion = regionL2;
		keyLeftRegion = regionKeyLeft = buttonLeft = buttonLeftRegion = regionZ;
		keyMiddleRegion = buttonMiddle = buttonMiddleRegion = regionY;
		keyRightRegion = buttonRight = buttonRightRegion = regionA0;
		keyRegion = regionX;
		arrowRegion = regionW;
		panelRegion = regionC0;
		borderRegion = regionE0;
		vkIcon = vkIconRegion = regionH0;
		facebookIcon = facebookIconRegion = regionI0;
		pauseIcon = pauseIconRegion = regionJ0;
		resumeIcon = resumeIconRegion = regionL0;
		quitIcon = quitIconRegion = regionK0;
		soundOnRegion = soundOnIcon;
		soundOffRegion = soundOffIcon;
		// gemRegion6 is set here through the bonus chain rather than next to gemRegion1 to
		// gemRegion5, so four names share regionR0.
		centerBadge = centerBadgeRegion = gemRegion6 = bonusIcon = regionR0;
		activeBar = activeBarRegion = regionD;
		activeBarEnd = activeBarTipRegion = regionC;
		idleBar = passiveBarRegion = regionF;
		idleBarEnd = passiveBarTipRegion = regionE;
		resultTitleRu = resultTitleRuRegion = endTitleRu = regionK;
		resultSubtitleRu = resultSubtitleRuRegion = endLabelRu = regionL;
		resultTitleEn = resultTitleEnRegion = endTitleEn = regionM;
		resultSubtitleEn = resultSubtitleEnRegion = endLabelEn = regionN;
		gemRegion1 = regionM0;
		gemRegion2 = regionN0;
		gemRegion3 = regionO0;
		gemRegion4 = regionP0;
		gemRegion5 = regionQ0;
		quickGameIconRegion = player1Region;
		inviteIconRegion = player2Region;
		playIconRegion = playIcon;
		ruFlagRegion = regionU;
		enFlagRegion = regionV;
		nameBackground = tableRowRegion = regionD0;

		// The field names differ from the files loaded into them. clickSound holds delete.ogg,
		// shiftSound holds down.ogg and deleteSound holds gameover.ogg. clickSoundEffect and
		// shiftSoundEffect hold click.ogg and shift.ogg.
		clickSoundEffect = e.c.a.g.c.i(e.c.a.g.e.a("data/click.ogg"));
		shiftSoundEffect = e.c.a.g.c.i(e.c.a.g.e.a("data/shift.ogg"));
		clickSound = e.c.a.g.c.i(e.c.a.g.e.a("data/delete.ogg"));
		shiftSound = e.c.a.g.c.i(e.c.a.g.e.a("data/down.ogg"));
		deleteSound = e.c.a.g.c.i(e.c.a.g.e.a("data/gameover.ogg"));

        // The text renderer is built on fontTexture, the same l that supplies many of the regions
        // above.
        player = new BitmapTextRenderer(fontTexture ,0, 0, 16, 32, 32);
	}

	/**
	 * Each call builds a new l, so calling loadAssets again replaces every static field with fresh
	 * objects instead of reusing the earlier ones.
	 */
	public static l loadTexture (String file)
	{
		return new l(e.c.a.g.e.a(file));
	}

	/**
	 * Acts on the given sound only while HighScores.soundEnabled is true, and that flag may have
	 * been replaced by HighScores.load from stored data. When the flag is false the call does
	 * nothing.
	 */
	public static void applySoundSetting (e.c.a.p.b audio) {
		if (HighScores.soundEnabled) {
			audio.f(1.0f);
		}
	}
}
