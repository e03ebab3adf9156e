/*
 * Drives LiveWallService's LiveEngine through WallpaperHost and checks pixels of the drawn surface
 * and the engine's public fields after each callback or stretch of looper time. Every test starts
 * from showWallpaper, so the engine is bound, has a 720×1280 surface and is visible, and its first
 * frame has already been asked for. Frames are counted through the host's lockCanvas calls.
 * Colours are counted over the whole surface, so checks hold wherever the random flakes land.
 */
package jp.landara.livewall.zeg102030_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * One test for each thing the wallpaper does, then the rules they rest on. The display and the
 * surface are 720×1280 (robolectric.properties), so the art scales by 1280 / 854.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallServiceTest {
	/**
	 * RGB values without alpha, matched against screen pixels by count rather than at fixed
	 * places.
	 */
	private static final int DARKENED_BACK = 0x1b3052;
	private static final int FAR = 0x9ec9ff;
	private static final int MIDDLE = 0xffffff;
	private static final int STAR_GOLD = 0xffd700;
	private static final int SPARK = 0xff4d2e;

	private final WallpaperHost host = new WallpaperHost();
	private LiveWallService.LiveEngine engine;

	@Before
	public void showWallpaper() {
		// Binding, then the surface, then visibility follows Android's order; tests read
		// host.frames after this rather than assuming it starts at zero.
		engine = host.bind();
		host.surface(720, 1280);
		engine.onVisibilityChanged(true);
	}

	/** Pixels of the screen within tolerance of the colour, in each channel. */
	private int count(int rgb, int tolerance) {
		int n = 0;
		// The buffer and the getPixels call fit only the 720×1280 surface, so count cannot be used
		// after the screen is resized to 1280×720.
		int[] pixels = new int[720 * 1280];
		host.screen.getPixels(pixels, 0, 720, 0, 0, 720, 1280);
		for (int p : pixels) {
			boolean near = true;
			// Shifts 0, 8 and 16 cover blue, green and red, so alpha is never compared; with
			// tolerance 2, 0x1b3054 still matches DARKENED_BACK.
			for (int shift = 0; shift < 24; shift += 8) {
				near &= Math.abs((p >> shift & 0xff) - (rgb >> shift & 0xff)) <= tolerance;
			}
			n += near ? 1 : 0;
		}
		return n;
	}

	/** How many of a layer's first n flakes moved down by exactly their speed. */
	private static int fell(int[][] before, int[][] after, int n) {
		int fell = 0;
		for (int i = 0; i < n; i++) {
			// Index 4 is read as y and index 8 as speed; a flake that respawned this frame does
			// not count, which is why callers allow misses.
			fell += after[i][4] == before[i][4] + before[i][8] ? 1 : 0;
		}
		return fell;
	}

	/**
	 * A deep copy, so frames that write into the engine's rows leave the snapshot as it was.
	 */
	private static int[][] copy(int[][] layer) {
		int[][] copy = new int[layer.length][];
		for (int i = 0; i < layer.length; i++) {
			copy[i] = layer[i].clone();
		}
		return copy;
	}

	@Test
	public void startCoversTheScreenWithTheFreeSettings() {
		// A fresh engine from onCreateEngine checks the values set at construction, apart from the
		// bound one.
		LiveWallService.LiveEngine started = (LiveWallService.LiveEngine) host.service.onCreateEngine();
		// 1024 × 1280 / 854 is 1534.8, rounded to 1535.
		assertEquals(Math.round(1024 * 1280 / 854f), started.baw);
		assertEquals(3, started.hanokazu_dai);
		assertEquals(50, started.hanokazu_man);
		assertEquals(50, started.hanokazu_usi);
		assertEquals(30, started.heart_kazu);
		assertEquals(4, started.kaze_p);
		assertEquals(4, started.tap_select);
		assertEquals(64, started.back_bright);
		// 125 × 1280 / 854 is 187.35, truncated to 187.
		assertEquals((int) (125 * (1280 / 854f)), started.p_zoom);
		int hearts = 0;
		for (int[] flake : started.ha_dai) {
			hearts += flake[1] == 13 ? 1 : 0;
		}
		// Index 1 holds the image number; with only 3 near flakes, all three starting as 13 would
		// fail this.
		assertTrue("near flakes start as image 13 only at 30 in 1000", hearts < started.ha_dai.length);
		// The bottom-right pixel, drawn by the setup engine, shows frames reach the last pixel of
		// the scaled surface.
		assertNotEquals(0, host.screen.getPixel(719, 1279));
	}

	@Test
	public void animateDrawsDarkenedFramesEvery30msWithFallingSnow() {
		int frames = host.frames;
		int[][] far = copy(engine.ha_usi);
		int[][] middle = copy(engine.ha_man);
		int[][] near = copy(engine.ha_dai);
		// One 30 ms step gives exactly one frame; 270 ms more gives nine, ten in all.
		host.run(30);
		assertEquals(frames + 1, host.frames);
		// Up to 5 of 50 may respawn instead of falling; of the 3 near flakes only one must fall.
		assertTrue(fell(far, engine.ha_usi, 50) >= 45);
		assertTrue(fell(middle, engine.ha_man, 50) >= 45);
		assertTrue(fell(near, engine.ha_dai, 3) >= 1);
		host.run(270);
		assertEquals(frames + 10, host.frames);
		assertTrue(count(DARKENED_BACK, 2) > 720 * 1280 / 2);
		assertTrue(count(FAR, 0) > 0);
		assertTrue(count(MIDDLE, 0) > 0);
	}

	@Test
	public void hiddenOrDestroyedRunsNoFrames() {
		engine.onVisibilityChanged(false);
		int frames = host.frames;
		host.run(300);
		assertEquals(frames, host.frames);
		engine.onVisibilityChanged(true);
		host.run(300);
		// Showing again gives 11 frames in 300 ms: one at once and ten at 30 ms steps.
		assertEquals(frames + 11, host.frames);
		// With the surface destroyed no canvas is even asked for, since frames stays put.
		host.destroySurface();
		frames = host.frames;
		host.run(300);
		assertEquals(frames, host.frames);
		host.surface(720, 1280);
		engine.onVisibilityChanged(true);
		// onDestroy must end the loop even while visible and with a surface.
		engine.onDestroy();
		frames = host.frames;
		host.run(300);
		assertEquals(frames, host.frames);
	}

	@Test
	public void scrollEasesEachLayerToItsOffset() {
		host.scroll(0.5f);
		// 1535 − 720 gives a slide of 815 for the widest layer.
		int slide = engine.baw - 720;
		// Before any frame, dddx is already −(int)(815 × 0.125), that is −101.
		assertEquals(-(int) (slide * 0.125f), engine.dddx);
		host.run(3000);
		// After 3 s each layer sits within 1 pixel of offset × −(width − 720), its width being
		// baw, 0.8 × baw or 0.6 × baw; 0.6 × 1535 is 921, so dddx_mae nears −100.5.
		assertEquals(-slide * 0.5f, engine.dddx, 1);
		assertEquals(-((int) (engine.baw * 0.8) - 720) * 0.5f, engine.dddx_man, 1);
		assertEquals(-((int) (engine.baw * 0.6) - 720) * 0.5f, engine.dddx_mae, 1);
	}

	@Test
	public void surfaceChangeRescalesWithoutCompounding() {
		// A second identical change must leave baw at 1280, showing the scale is not applied on
		// top of the previous one.
		host.surface(1280, 720);
		host.run(30);
		assertEquals(1280, engine.baw);
		host.surface(1280, 720);
		host.run(30);
		assertEquals(1280, engine.baw);
		assertNotEquals(0, host.screen.getPixel(1279, 719));
	}

	@Test
	public void upperTapBurstsAStarThatMovesFadesAndEnds() {
		// Above base row 600 the first star.length particles get flag 1, a velocity of p_zoom ×
		// star × 0.12 / 100 (187 × 50 gives 11.22) and x 360; the rest stay 0.
		host.tap(360, 300);
		for (int i = 0; i < engine.tap_kira.length; i++) {
			float[] particle = engine.tap_kira[i];
			assertEquals(i < engine.star.length ? 1f : 0f, particle[0], 0);
			if (i < engine.star.length) {
				assertEquals(engine.p_zoom * engine.star[i][0] * 0.12f / 100f, particle[3], 1e-3);
				assertEquals(engine.p_zoom * engine.star[i][1] * 0.12f / 100f, particle[4], 1e-3);
				assertEquals(360, particle[5], 0);
			}
		}
		// Index 6 is read as the particle's y, which must drop after one frame.
		float y = engine.tap_kira[0][6];
		host.run(30);
		assertTrue(engine.tap_kira[0][6] < y);
		assertTrue(count(STAR_GOLD, 0) > 0);
		// Within 3 s every flag is back to 0 and no gold pixel is left.
		host.run(3000);
		for (float[] particle : engine.tap_kira) {
			assertEquals(0, particle[0], 0);
		}
		assertEquals(0, count(STAR_GOLD, 0));
	}

	@Test
	public void lowerTapHidesSnowUnderSparksUntilTheBurstSpreads() {
		// Below the base row all three flake counts drop to 0 at once; after 3.3 s they are 3, 50
		// and 50 again.
		host.tap(360, 1100);
		assertEquals(0, engine.hanokazu_dai + engine.hanokazu_man + engine.hanokazu_usi);
		host.run(300);
		assertTrue(count(SPARK, 0) > 0);
		assertEquals(0, count(FAR, 0) + count(MIDDLE, 0));
		host.run(3000);
		assertEquals(3, engine.hanokazu_dai);
		assertEquals(50, engine.hanokazu_man);
		assertEquals(50, engine.hanokazu_usi);
		assertTrue(count(FAR, 0) > 0);
	}

	@Test
	public void settingsChangeKeepsTheFreeValuesRerollsTheWindAndDraws() {
		// Two values are spoiled first so the listener's work shows; the checks run without the
		// looper, so the engine reacts and draws inside the commit call.
		engine.back_bright = 0;
		engine.kaze[3][2] = -1;
		int frames = host.frames;
		PreferenceManager.getDefaultSharedPreferences(host.service).edit()
				.putString("bright_pre", "bright3").commit();
		assertEquals(64, engine.back_bright);
		assertEquals(frames + 1, host.frames);
		assertTrue(engine.kaze[3][2] >= 400 && engine.kaze[3][2] < 600);
		assertEquals(0, engine.kaze_pre_f);
	}

	@Test
	public void tapAreasSplitAtBaseRow600() {
		// 600 × 1280 / 854 is 899.3.
		host.tap(360, 899);
		assertEquals(1f, engine.tap_kira[0][0], 0);
		assertEquals(3, engine.hanokazu_dai);
		assertEquals(0, engine.uti[0][0]);
		// Row 900 is the first past 899.3, so it takes the lower path: counts cleared and
		// uti[0][0] set to 1.
		host.tap(360, 900);
		assertEquals(0, engine.hanokazu_dai);
		assertEquals(1, engine.uti[0][0]);
	}

	@Test
	public void flakesRespawnWhenTheyLeaveTheScreenOrTheirTimeEnds() {
		// ha_man[0] sits on the bottom edge and respawns at −20, while ha_man[1] at 1000 only
		// falls by its speed.
		engine.ha_man[0][4] = 1280;
		engine.ha_man[1][4] = 1000;
		// A near flake with index 3 below zero respawns at −20 with index 3 reset to 0 or more.
		engine.ha_dai[0][3] = -11;
		engine.ha_dai[0][4] = 0;
		// A far flake with index 2 at 0 comes back in the top third with index 2 rerolled into
		// 80..239.
		engine.ha_usi[0][2] = 0;
		engine.ha_usi[0][4] = 2000;
		int speed = engine.ha_man[1][8];
		host.run(30);
		assertEquals(-20, engine.ha_man[0][4]);
		assertEquals(1000 + speed, engine.ha_man[1][4]);
		assertEquals(-20, engine.ha_dai[0][4]);
		assertTrue(engine.ha_dai[0][3] >= 0);
		assertTrue(engine.ha_usi[0][4] < 1280 / 3);
		assertTrue(engine.ha_usi[0][2] >= 80 && engine.ha_usi[0][2] < 240);
	}

	@Test
	public void streakComesOnTheEleventhFrameAndItsTimerRestarts() {
		// With the setup frame, 270 ms makes ten frames and the next 30 ms the eleventh, which
		// sets nagare[7].
		host.run(270);
		assertEquals(0, engine.nagare[7]);
		host.run(30);
		assertEquals(1, engine.nagare[7]);
		// 58 frames later nagare[7] is 0 again and nagare[0] is reset into 970..989.
		host.run(58 * 30);
		assertEquals(0, engine.nagare[7]);
		assertTrue(engine.nagare[0] >= 970 && engine.nagare[0] < 990);
	}
}
