/*
 * Runs an animated live wallpaper: a background image scaled to the screen, three layers of
 * falling sprites, a recurring streak image, and particle effects started by taps. The engine
 * constructor measures the display, decodes and scales the bitmaps, and fills the per-sprite state
 * tables, which are int or float arrays with one row per sprite. drawFrame reads and changes those
 * tables on every frame, then posts itself to the shared Handler every 30 ms while the wallpaper
 * is visible. onCommand fills the tap tables and sets flags that drawFrame consumes on later
 * frames. onSharedPreferenceChanged resets the layer counts and other settings, then redraws.
 */
package jp.landara.livewall.zeg102030_free;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Random;

/**
 * Wallpaper service whose only job is to hand out LiveEngine instances; all drawing and state live
 * in the engine.
 */
public class LiveWallService extends WallpaperService {
	/**
	 * Handler shared by every engine of this service; frames are scheduled through it, so
	 * removeCallbacks(drawRunnable) is what cancels a pending frame.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public Engine onCreateEngine() {
		// Each call builds a new engine, and with it a new preference listener and its own decoded
		// bitmaps.
		return new LiveEngine();
	}

	/**
	 * One instance per wallpaper surface. It also listens for preference changes so that a setting
	 * takes effect without recreating the engine.
	 */
	public class LiveEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		public int back1_h;
		public boolean ck1;
		public int dddx;
		public int dddx_mae;
		public int dddx_man;
		public int dddx_usi;
		private int height;
		private boolean visible;
		private int width;
		public int cara_num = 0;
		public int move_flag = 0;
		public int hanokazu = 10;
		public float test = 0f;
		public int ni = 6;
		private float mOffset = 0f;
		private float mOffset_old = 0f;
		public int seekbar_gg = 0;
		/**
		 * Slots 0 to 3 hold tap1 to tap4. Tap bursts pick slot 0 or 1, the rising column uses slot
		 * 2 and the delayed spread uses slot 3.
		 */
		private Bitmap[] cara_tap = new Bitmap[4];

		/**
		 * The order matters: preferences first (they set speeds and counts used while seeding),
		 * then the display size, then the scale factor, then the bitmaps and tables that depend on
		 * it.
		 */
		public LiveEngine() {
			SharedPreferences setting = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext()); // 設定の読み込み
			// The listener stays registered until onDestroy, so any later change reaches
			// onSharedPreferenceChanged.
			setting.registerOnSharedPreferenceChangeListener(this); // SharedPreferenceの設定

			// Calling the listener directly applies the stored settings at startup. The method
			// ignores the key and rereads every setting, so any key string works here.
			onSharedPreferenceChanged(setting, "checkbox_preference");

			// width and height must be known before the scale factors below are derived from them.
			getdisp();

			back1 = BitmapFactory.decodeResource(getResources(), R.drawable.back3);

			// Scale factors against the 1024 x 854 reference size. For a 1080 x 1920 screen,
			// rsize_x = 1.0547 and rsize_y = 2.248.
			rsize_x = width / back1_haba;
			rsize_y = height / back1_takasa;
			if (rsize_x < 1) {
				rsize_x = 1;
			}
			if (rsize_y < 1) {
				rsize_y = 1;
			}
			// The larger factor wins so the background covers both dimensions; in the example
			// rsize = 2.248. Because of the clamps above, images are never shrunk.
			if (rsize_y >= rsize_x) {
				rsize = rsize_y;
			} else {
				rsize = rsize_x;
			}

			// The vertical offset lines up the bottom of the scaled background with the bottom of
			// the screen. For 1920 - 854 x 2.248 this is 0. With a height of 800 and the clamp to
			// 1, it is 800 - 854 = -54, so 54 px are cut off at the top.
			ddy = (int) (height - back1_takasa * rsize);

			// Sprites come from fourteen resources. The far layer picks indices 0 to 2, the middle
			// layer 5 or 12, and the near layer 9 to 11 or 13.
			yuki_cara[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki0);
			yuki_cara[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki1);
			yuki_cara[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki2);
			yuki_cara[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki3);
			yuki_cara[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki4);
			yuki_cara[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki5);
			yuki_cara[6] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki6);
			yuki_cara[7] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki7);
			yuki_cara[8] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki8);
			yuki_cara[9] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki9);
			yuki_cara[10] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki10);
			yuki_cara[11] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki11);
			yuki_cara[12] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki12);
			yuki_cara[13] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki13);

			// Streak image drawn by the nagare step in drawFrame.
			nagare1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.nagare1);
			cara_tap[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap1);
			cara_tap[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap2);
			cara_tap[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap3);
			cara_tap[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap4);

			// Pre-scaling happens only when the screen needs a factor other than 1. Each
			// createBitmap returns a scaled bitmap that replaces the array slot. The middle-layer
			// image 5 is not scaled here, because the middle layer applies rsize_x and rsize_y in
			// its destination rectangle at draw time.
			if (rsize != 1) {
				Matrix matrix = new Matrix();

				matrix.postScale(rsize, rsize);

				// The background is scaled with filtering off, while the sprites below pass true
				// and are filtered.
				back1 = Bitmap.createBitmap(back1, 0, 0, back1.getWidth(),
						back1.getHeight(), matrix, false);

				yuki_cara[0] = Bitmap.createBitmap(yuki_cara[0], 0, 0,
						yuki_cara[0].getWidth(), yuki_cara[0].getHeight(),
						matrix, true);
				yuki_cara[1] = Bitmap.createBitmap(yuki_cara[1], 0, 0,
						yuki_cara[1].getWidth(), yuki_cara[1].getHeight(),
						matrix, true);
				yuki_cara[2] = Bitmap.createBitmap(yuki_cara[2], 0, 0,
						yuki_cara[2].getWidth(), yuki_cara[2].getHeight(),
						matrix, true);
				yuki_cara[6] = Bitmap.createBitmap(yuki_cara[6], 0, 0,
						yuki_cara[6].getWidth(), yuki_cara[6].getHeight(),
						matrix, true);
				yuki_cara[7] = Bitmap.createBitmap(yuki_cara[7], 0, 0,
						yuki_cara[7].getWidth(), yuki_cara[7].getHeight(),
						matrix, true);
				yuki_cara[8] = Bitmap.createBitmap(yuki_cara[8], 0, 0,
						yuki_cara[8].getWidth(), yuki_cara[8].getHeight(),
						matrix, true);
				yuki_cara[9] = Bitmap.createBitmap(yuki_cara[9], 0, 0,
						yuki_cara[9].getWidth(), yuki_cara[9].getHeight(),
						matrix, true);
				yuki_cara[10] = Bitmap.createBitmap(yuki_cara[10], 0, 0,
						yuki_cara[10].getWidth(), yuki_cara[10].getHeight(),
						matrix, true);
				yuki_cara[11] = Bitmap.createBitmap(yuki_cara[11], 0, 0,
						yuki_cara[11].getWidth(), yuki_cara[11].getHeight(),
						matrix, true);
				yuki_cara[12] = Bitmap.createBitmap(yuki_cara[12], 0, 0,
						yuki_cara[12].getWidth(), yuki_cara[12].getHeight(),
						matrix, true);
				yuki_cara[13] = Bitmap.createBitmap(yuki_cara[13], 0, 0,
						yuki_cara[13].getWidth(), yuki_cara[13].getHeight(),
						matrix, true);

				nagare1 = Bitmap.createBitmap(nagare1, 0, 0,
						nagare1.getWidth(), nagare1.getHeight(), matrix, true);
				cara_tap[0] = Bitmap.createBitmap(cara_tap[0], 0, 0,
						cara_tap[0].getWidth(), cara_tap[0].getHeight(),
						matrix, true);
				cara_tap[1] = Bitmap.createBitmap(cara_tap[1], 0, 0,
						cara_tap[1].getWidth(), cara_tap[1].getHeight(),
						matrix, true);

			}

			// baw is the scaled background width. The three layer widths of 0.6, 0.8 and 1.0 of it
			// drive the parallax in drawFrame. With baw 2301 they come to 1380, 1840 and 2301.
			baw = back1.getWidth();
			ha1_mae_bow = (int) (baw * 0.6);
			ha1_man_bow = (int) (baw * 0.8);

			ha1_usi_bow = baw;

			// Every state table is zeroed before seeding, so columns that are never assigned start
			// at 0.
			for (int i = 0; i < ha_usi.length; i++) {
				for (int j = 0; j < ha_usi[i].length; j++) {
					ha_usi[i][j] = 0;
				}
			}
			for (int i = 0; i < ha_man.length; i++) {
				for (int j = 0; j < ha_man[i].length; j++) {
					ha_man[i][j] = 0;
				}
			}
			for (int i = 0; i < ha_dai.length; i++) {
				for (int j = 0; j < ha_dai[i].length; j++) {
					ha_dai[i][j] = 0;
				}
			}
			for (int i = 0; i < uti.length; i++) {
				for (int j = 0; j < uti[i].length; j++) {
					uti[i][j] = 0;
				}
			}

			// Far-layer seeding. Column 2 counts down frames until the sprite respawns, column 3
			// is x within the background width, column 4 is y anywhere on screen, column 6 is the
			// sway step in degrees (1 to 5), column 7 is the sway amplitude in px (10 to 49), and
			// column 8 is the fall speed (3 or 4 px per frame).
			for (int i = 0; i < ha_usi.length; i++) {
				ha_usi[i][0] = 1; // 1=発生
				// The image index is 0, 1 or 2, picked from the first three sprite images.
				ha_usi[i][1] = (int) Math.floor(Math.random() * 3);
				// The first countdown runs from height/16 to height/16 + height/8 - 1 frames; for
				// a height of 1920 that is 120 to 359 frames.
				ha_usi[i][2] = (int) Math.floor(Math.random() * height / 8.0)
						+ (height / 16); // 表示タイミング
				ha_usi[i][3] = (int) Math.floor(Math.random() * baw); // x座標
				ha_usi[i][4] = (int) Math.floor(Math.random() * height); // y座標
				ha_usi[i][5] = 0; // 現状の角度
				ha_usi[i][6] = (int) Math.floor(Math.random() * 5) + 1; // 角速度
				ha_usi[i][7] = (int) Math.floor(Math.random() * 40) + 10; // SIN値
				ha_usi[i][8] = (int) Math.floor(Math.random() * 2) + 3; // fallspeed
				ha_usi[i][9] = (int) Math.floor(Math.random() * 10) + 10;
				ha_usi[i][10] = 0;
				ha_usi[i][11] = (int) Math.floor(Math.random() * 40); // 角度
				ha_usi[i][12] = (int) Math.floor(Math.random() * 10); // 角速度
			}
			// Middle-layer seeding. Column 1 starts as image 5, column 2 is a start step of 0 to
			// 19 in ha_man_zoom, and y may begin up to 20 px above the top.
			for (int i = 0; i < ha_man.length; i++) {
				ha_man[i][0] = 1;
				ha_man[i][1] = 5;
				ha_man[i][2] = (int) Math.floor(Math.random() * 20);
				ha_man[i][3] = (int) Math.floor(Math.random() * baw);
				ha_man[i][4] = (int) Math.floor(Math.random() * height) - 20;
				ha_man[i][5] = 0;
				ha_man[i][6] = (int) Math.floor(Math.random() * 5) + 1;
				ha_man[i][7] = (int) Math.floor(Math.random() * 80) + 20;
				// The speed settings were already set by the listener call at the start of the
				// constructor. With 5 and 4, the fall speed is 5 to 8 px per frame.
				ha_man[i][8] = (int) Math.floor(Math.random() * ha_man_speed_run)
						+ ha_man_speed;
				ha_man[i][9] = (int) Math.floor(Math.random() * 40) + 40;
				ha_man[i][10] = 0;
				ha_man[i][11] = (int) Math.floor(Math.random() * 40);
				ha_man[i][12] = (int) Math.floor(Math.random() * 10);
			}

			// Near-layer seeding. The column layout matches the far layer, and the sway amplitude
			// runs from 0 to 149 px.
			for (int i = 0; i < ha_dai.length; i++) {
				ha_dai[i][0] = 1;
				// Image 13 is chosen with chance heart_kazu/1000, as at each respawn in drawFrame.
				if ((int) Math.floor(Math.random() * 1000) < heart_kazu) {
					ha_dai[i][1] = 13;
				} else {
					ha_dai[i][1] = (int) Math.floor(Math.random() * 3) + 9;
				}
				ha_dai[i][2] = (int) Math.floor(Math.random() * 40);
				ha_dai[i][3] = (int) Math.floor(Math.random() * baw); // x座標
				ha_dai[i][4] = (int) Math.floor(Math.random() * height) - 20; // y座標
				ha_dai[i][5] = 0; // 現状の角度
				ha_dai[i][6] = (int) Math.floor(Math.random() * 4) + 1; // 角速度
				ha_dai[i][7] = (int) Math.floor(Math.random() * 150);
				// The first fall speed is a fixed 12 to 14 px. Respawns in drawFrame use
				// ha_dai_speed and ha_dai_speed_run instead.
				ha_dai[i][8] = (int) Math.floor(Math.random() * 3) + 12;
				ha_dai[i][9] = (int) Math.floor(Math.random() * 40) + 80;
				ha_dai[i][11] = (int) Math.floor(Math.random() * 40);
				ha_dai[i][12] = (int) Math.floor(Math.random() * 20);
			}

			// Only rows below the layer count are active. The listener call at the start has
			// already set the counts, to 50, 50 and 3 at these maxima.
			for (int i = 0; i < ha_usi.length; i++) {
				if (i < hanokazu_usi) {
					ha_usi[i][0] = 1;
				} else {
					ha_usi[i][0] = 0;
				}
			}
			for (int i = 0; i < ha_man.length; i++) {
				if (i < hanokazu_man) {
					ha_man[i][0] = 1;
				} else {
					ha_man[i][0] = 0;
				}
			}
			for (int i = 0; i < ha_dai.length; i++) {
				if (i < hanokazu_dai) {
					ha_dai[i][0] = 1;
				} else {
					ha_dai[i][0] = 0;
				}
			}

			for (int i = 0; i < tap_kira.length; i++) {
				for (int j = 0; j < tap_kira[i].length; j++) {
					tap_kira[i][j] = 0;
				}
			}
			for (int i = 0; i < uti.length; i++) {
				for (int j = 0; j < uti[i].length; j++) {
					uti[i][j] = 0;
				}
			}

			// Wind state, one row per layer: row 2 far, row 1 middle, row 3 near. Column 0 is the
			// horizontal phase in degrees and advances by column 1 each frame; column 2 is the
			// horizontal amplitude in px. Column 3 is the vertical phase and advances by column 4;
			// column 5 is the vertical amplitude.
			kaze[0][0] = 181;
			kaze[0][1] = 1;
			// A starting phase of 181 with step 1 reaches 360, which wraps to 0, after 179 frames;
			// that is where drawFrame first rerolls the amplitude.
			kaze[0][2] = (int) Math.floor(Math.random() * 200) + 200;
			kaze[0][3] = 0;
			kaze[0][4] = 2;
			kaze[0][5] = (int) Math.floor(Math.random() * 30) + 40;
			kaze[1][0] = 1;
			kaze[1][1] = 1;
			kaze[1][2] = (int) Math.floor(Math.random() * 200) + 100;
			kaze[1][3] = 0;
			kaze[1][4] = 1;
			kaze[1][5] = (int) Math.floor(Math.random() * 10);
			kaze[2][0] = 181;
			kaze[2][1] = 1;
			kaze[2][2] = (int) Math.floor(Math.random() * 50) + 50;
			kaze[2][3] = 0;
			kaze[2][4] = 1;
			kaze[2][5] = (int) Math.floor(Math.random() * 5);
			kaze[3][0] = 181;
			kaze[3][1] = 1;
			kaze[3][2] = (int) Math.floor(Math.random() * 200) + 400;
			kaze[3][3] = 0;
			kaze[3][4] = 4;
			kaze[3][5] = (int) Math.floor(Math.random() * 100);

			for (int i = 0; i < kira1.length; i++) {
				for (int j = 0; j < kira1[i].length; j++) {
					kira1[i][j] = 0;
				}
			}
			// Seeds kira1: column 2 is a start index of 0 to 23 into arufa3 (27 entries minus 3),
			// and column 5 is a count of 60 to 149.
			for (int i = 0; i < kira1.length; i++) {
				kira1[i][0] = 1;
				kira1[i][1] = 1;
				kira1[i][2] = (int) Math.floor(Math.random()
						* (arufa3.length - 3));
				// y is drawn from 362 to 711 in reference pixels.
				int y = (int) (362 + (Math.floor(Math.random() * 350)));
				// The horizontal span grows with y: it is 0 wide at y = 362 and (349 x 250 / 350)
				// = 249 wide at y = 711. Its center is 515, so at the bottom x runs from 391 to
				// 639 before the factor rsize and the offset ddy are applied.
				int x = 515 - ((((y - 362) * 250) / 350) / 2);
				kira1[i][3] = (int) ((x + Math.floor(Math.random()
						* (((y - 362) * 250) / 350))) * rsize);
				kira1[i][4] = (int) (y * rsize + ddy);
				kira1[i][5] = (int) Math.floor(Math.random() * 90) + 60;
			}

			// Seeds kira1_r with y from 750 to 799 in reference pixels and a start index of 0 to
			// 33 into arufa (40 entries minus 6).
			for (int i = 0; i < kira1_r.length; i++) {
				kira1_r[i][0] = 1;
				kira1_r[i][1] = 1;
				kira1_r[i][2] = (int) Math.floor(Math.random()
						* (arufa.length - 6));
				int y = (int) (750 + (Math.floor(Math.random() * 50)));
				int x = baw / 2;
				// x is baw/2 plus 0 to 99, multiplied by rsize.
				kira1_r[i][3] = (int) ((x + Math.floor(Math.random() * 100)) * rsize);
				kira1_r[i][4] = (int) (y * rsize + ddy);
				kira1_r[i][5] = (int) Math.floor(Math.random() * 40) + 20;
			}

			// Seeds kira1_l, the counterpart of kira1_r shifted 100 px to the left.
			for (int i = 0; i < kira1_l.length; i++) {
				kira1_l[i][0] = 1;
				kira1_l[i][1] = 1;
				kira1_l[i][2] = (int) Math.floor(Math.random()
						* (arufa.length - 6));
				int y = (int) (750 + (Math.floor(Math.random() * 50)));
				int x = baw / 2;
				// Same as kira1_r, but the offset runs from -100 to -1.
				kira1_l[i][3] = (int) ((x + Math.floor(Math.random() * 100) - 100) * rsize);
				kira1_l[i][4] = (int) (y * rsize + ddy);
				kira1_l[i][5] = (int) Math.floor(Math.random() * 40) + 20;
			}

			// Streak state: 0 is a frame counter, 2 and 3 are x and y, 4 and 5 are the velocity in
			// hundredths of a px per frame, 6 is the zoom in percent, and 7 is the step into
			// arufa1. A counter of 990 against nagare_st 1000 makes the first streak appear on the
			// 11th frame.
			nagare[0] = 990;
			nagare[1] = 0;
			nagare[2] = (int) Math.floor(Math.random() * baw);
			nagare[3] = (int) Math.floor(Math.random() * height / 8.0);
			// -1200 / 100 moves the streak 12 px left each frame, and 500 / 100 moves it 5 px
			// down.
			nagare[4] = -1200;
			nagare[5] = 500;
			nagare[6] = 100;
			nagare[7] = 0;

			// These assignments give the same values that the listener call already set. p_zoom is
			// recomputed here because rsize is now known.
			hanokazu_dai = ha_dai_max - 1;
			hanokazu_man = ha_man_max - 30;
			hanokazu_usi = ha_usi_max - 50;
			kaze_p = 4;
			heart_kazu = 30;
			pri_zoom = 125;
			// The burst spread scales with the screen: 125 x 2.248 gives 281.
			p_zoom = (int) (pri_zoom * rsize);
			tap_select = 4;
			back_bright = 64;
			ha_usi_speed = 3;
			ha_man_speed = 5;
			ha_dai_speed = 14;
			ha_usi_speed_run = 2;
			ha_man_speed_run = 4;
			ha_dai_speed_run = 4;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		/**
		 * Unregistering and cancelling the pending frame stops both the preference callbacks and
		 * the Handler from calling into a destroyed engine.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.unregisterOnSharedPreferenceChangeListener(this);
			mHandler.removeCallbacks(drawRunnable);
		}

		/**
		 * The visible flag decides whether drawFrame posts the next frame, so clearing it and
		 * removing the callback together stop the loop.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(drawRunnable);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
		}

		/**
		 * A new surface size leads to a new scale factor, so the bitmaps are rebuilt. The sprite
		 * tables keep their current positions.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;

			// The bitmaps are decoded again from the resources so the new scale applies to the
			// original size and is not applied on top of an earlier scale.
			back1 = BitmapFactory.decodeResource(getResources(), R.drawable.back3);
			yuki_cara[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki0);
			yuki_cara[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki1);
			yuki_cara[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki2);
			yuki_cara[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki3);
			yuki_cara[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki4);
			yuki_cara[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki5);
			yuki_cara[6] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki6);
			yuki_cara[7] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki7);
			yuki_cara[8] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki8);
			yuki_cara[9] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki9);
			yuki_cara[10] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki10);
			yuki_cara[11] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki11);
			yuki_cara[12] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki12);
			yuki_cara[13] = BitmapFactory.decodeResource(getResources(),
					R.drawable.yuki13);

			nagare1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.nagare1);
			cara_tap[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap1);
			cara_tap[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap2);
			cara_tap[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap3);
			cara_tap[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.tap4);

			// Same scale choice as in the constructor. For a landscape 1920 x 1080 screen, rsize_x
			// = 1.875 and rsize_y = 1.265, so rsize = 1.875.
			rsize_x = width / back1_haba;
			rsize_y = height / back1_takasa;
			if (rsize_x < 1) {
				rsize_x = 1;
			}
			if (rsize_y < 1) {
				rsize_y = 1;
			}
			if (rsize_y >= rsize_x) {
				rsize = rsize_y;
			} else {
				rsize = rsize_x;
			}

			// Unlike the constructor, only three quarters of the overflow go above the screen. In
			// the example, (1080 - 1601.25) x 0.75 gives -390, so 390 px are cut at the top and
			// about 130 at the bottom.
			ddy = (int) ((height - back1_takasa * rsize) * 3f / 4f);

			if (rsize != 1) {
				Matrix matrix = new Matrix();

				matrix.postScale(rsize, rsize);

				back1 = Bitmap.createBitmap(back1, 0, 0, back1.getWidth(),
						back1.getHeight(), matrix, false);

				yuki_cara[0] = Bitmap.createBitmap(yuki_cara[0], 0, 0,
						yuki_cara[0].getWidth(), yuki_cara[0].getHeight(),
						matrix, true);
				yuki_cara[1] = Bitmap.createBitmap(yuki_cara[1], 0, 0,
						yuki_cara[1].getWidth(), yuki_cara[1].getHeight(),
						matrix, true);
				yuki_cara[2] = Bitmap.createBitmap(yuki_cara[2], 0, 0,
						yuki_cara[2].getWidth(), yuki_cara[2].getHeight(),
						matrix, true);
				yuki_cara[6] = Bitmap.createBitmap(yuki_cara[6], 0, 0,
						yuki_cara[6].getWidth(), yuki_cara[6].getHeight(),
						matrix, true);
				yuki_cara[7] = Bitmap.createBitmap(yuki_cara[7], 0, 0,
						yuki_cara[7].getWidth(), yuki_cara[7].getHeight(),
						matrix, true);
				yuki_cara[8] = Bitmap.createBitmap(yuki_cara[8], 0, 0,
						yuki_cara[8].getWidth(), yuki_cara[8].getHeight(),
						matrix, true);
				yuki_cara[9] = Bitmap.createBitmap(yuki_cara[9], 0, 0,
						yuki_cara[9].getWidth(), yuki_cara[9].getHeight(),
						matrix, true);
				yuki_cara[10] = Bitmap.createBitmap(yuki_cara[10], 0, 0,
						yuki_cara[10].getWidth(), yuki_cara[10].getHeight(),
						matrix, true);
				yuki_cara[11] = Bitmap.createBitmap(yuki_cara[11], 0, 0,
						yuki_cara[11].getWidth(), yuki_cara[11].getHeight(),
						matrix, true);
				yuki_cara[12] = Bitmap.createBitmap(yuki_cara[12], 0, 0,
						yuki_cara[12].getWidth(), yuki_cara[12].getHeight(),
						matrix, true);
				yuki_cara[13] = Bitmap.createBitmap(yuki_cara[13], 0, 0,
						yuki_cara[13].getWidth(), yuki_cara[13].getHeight(),
						matrix, true);

				nagare1 = Bitmap.createBitmap(nagare1, 0, 0,
						nagare1.getWidth(), nagare1.getHeight(), matrix, true);
				cara_tap[0] = Bitmap.createBitmap(cara_tap[0], 0, 0,
						cara_tap[0].getWidth(), cara_tap[0].getHeight(),
						matrix, true);
				cara_tap[1] = Bitmap.createBitmap(cara_tap[1], 0, 0,
						cara_tap[1].getWidth(), cara_tap[1].getHeight(),
						matrix, true);
			}
		}

		/**
		 * Clearing visible keeps a drawFrame already under way from posting another frame after
		 * the surface is gone.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			mHandler.removeCallbacks(drawRunnable);
		}

		/**
		 * Only the horizontal page offset is used. drawFrame eases toward it instead of jumping.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xStep, float yStep, int xPixels, int yPixels) {
			// Ranges from 0 to 1 across the home-screen pages.
			mOffset = xOffset;
			drawFrame();
		}

		/**
		 * Fields below are shared between the constructor, drawFrame, onCommand and the preference
		 * listener, all called on the Handler's thread.
		 */
		public int disp_muki = 0;
		private Bitmap back1;
		private Bitmap nagare1;
		private Bitmap[] yuki_cara = new Bitmap[14];
		public int ha1_mae_bow;
		public int ha1_man_bow;
		public int ha1_usi_bow;
		public int baw;
		/**
		 * Chance per thousand that a respawning middle or near sprite uses the special image (12
		 * or 13); the listener sets 30, which is 3%.
		 */
		public int heart_kazu = 2;
		public int back_ch = 2;
		public int tree_cnt = 1;
		public int tree_tim = 50;
		/**
		 * Vertical offset of the background and of everything placed in background coordinates; it
		 * is 0 or negative.
		 */
		private int ddy = 0;
		/**
		 * Uniform scale applied to the bitmaps; it is never below 1.
		 */
		private float rsize = 1f;
		public float rsize_x = 1f;
		public float rsize_y = 1f;
		/**
		 * Reference size of the background in pixels, used as the divisor for the scale factors.
		 */
		public float back1_haba = 1024f;
		public float back1_takasa = 854f;

		public int mode2 = 0;
		public int mode2_tim = 0;
		// sine table in percent, indexed by degree 0-360
		int[] si = { 0, 1, 3, 5, 6, 8, 10, 12, 13, 15, 17, 19, 20, 22, 24, 25,
				27, 29, 30, 32, 34, 35, 37, 39, 40, 42, 43, 45, 46, 48, 50, 51,
				52, 54, 55, 57, 58, 60, 61, 62, 64, 65, 66, 68, 69, 70, 71, 73,
				74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
				89, 90, 91, 92, 92, 93, 93, 94, 95, 95, 96, 96, 97, 97, 97, 98,
				98, 98, 99, 99, 99, 99, 99, 99, 99, 99, 100, 99, 99, 99, 99,
				99, 99, 99, 99, 98, 98, 98, 97, 97, 97, 96, 96, 95, 95, 94, 93,
				93, 92, 92, 91, 90, 89, 89, 88, 87, 86, 85, 84, 83, 82, 81, 80,
				79, 78, 77, 76, 75, 74, 73, 71, 70, 69, 68, 66, 65, 64, 62, 61,
				60, 58, 57, 55, 54, 52, 51, 50, 48, 46, 45, 43, 42, 40, 39, 37,
				35, 34, 32, 30, 29, 27, 25, 24, 22, 20, 19, 17, 15, 13, 12, 10,
				8, 6, 5, 3, 1, 0, -2, -4, -6, -7, -9, -11, -13, -14, -16, -18,
				-20, -21, -23, -25, -26, -28, -30, -31, -33, -35, -36, -38, -40,
				-41, -43, -44, -46, -47, -49, -50, -52, -53, -55, -56, -58, -59,
				-61, -62, -63, -65, -66, -67, -69, -70, -71, -72, -74, -75, -76,
				-77, -78, -79, -80, -81, -82, -83, -84, -85, -86, -87, -88, -89,
				-90, -90, -91, -92, -93, -93, -94, -94, -95, -96, -96, -97, -97,
				-98, -98, -98, -99, -99, -99, -100, -100, -100, -100, -100,
				-100, -100, -100, -100, -100, -100, -100, -100, -100, -100,
				-100, -100, -99, -99, -99, -98, -98, -98, -97, -97, -96, -96,
				-95, -94, -94, -93, -93, -92, -91, -90, -90, -89, -88, -87, -86,
				-85, -84, -83, -82, -81, -80, -79, -78, -77, -76, -75, -74, -72,
				-71, -70, -69, -67, -66, -65, -63, -62, -61, -59, -58, -56, -55,
				-53, -52, -50, -49, -47, -46, -44, -43, -41, -40, -38, -36, -35,
				-33, -31, -30, -28, -26, -25, -23, -21, -20, -18, -16, -14, -13,
				-11, -9, -7, -6, -4, -2, -1 };
		// positive half of the sine table, zero-padded to 361 entries
		int[] ha_z = Arrays.copyOf(new int[] { 0, 1, 3, 5, 6, 8, 10, 12, 13,
				15, 17, 19, 20, 22, 24, 25, 27, 29, 30, 32, 34, 35, 37, 39, 40,
				42, 43, 45, 46, 48, 50, 51, 52, 54, 55, 57, 58, 60, 61, 62, 64,
				65, 66, 68, 69, 70, 71, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
				83, 84, 85, 86, 87, 88, 89, 89, 90, 91, 92, 92, 93, 93, 94, 95,
				95, 96, 96, 97, 97, 97, 98, 98, 98, 99, 99, 99, 99, 99, 99, 99,
				99, 100, 99, 99, 99, 99, 99, 99, 99, 99, 98, 98, 98, 97, 97, 97,
				96, 96, 95, 95, 94, 93, 93, 92, 92, 91, 90, 89, 89, 88, 87, 86,
				85, 84, 83, 82, 81, 80, 79, 78, 77, 76, 75, 74, 73, 71, 70, 69,
				68, 66, 65, 64, 62, 61, 60, 58, 57, 55, 54, 52, 51, 50, 48, 46,
				45, 43, 42, 40, 39, 37, 35, 34, 32, 30, 29, 27, 25, 24, 22, 20,
				19, 17, 15, 13, 12, 10, 8, 6, 5, 3, 1 }, 361);
		/**
		 * Alpha ramp that rises to 255 and falls to 0; its length also bounds the start index of
		 * the kira1_r and kira1_l rows.
		 */
		int[] arufa = { 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180,
				190, 200, 210, 220, 230, 240, 255, 255, 240, 230, 220, 210,
				200, 190, 180, 170, 160, 150, 140, 130, 120, 110, 100, 90, 80,
				70, 60, 50, 0 };
		/**
		 * Streak alpha for each frame. Its 59 entries make a streak last 59 frames, about 1.8 s at
		 * 30 ms, and over that time it moves 708 px left and 295 px down.
		 */
		int[] arufa1 = { 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180,
				190, 200, 210, 220, 230, 240, 255, 255, 255, 255, 255, 255,
				255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
				255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 240, 220,
				200, 180, 160, 140, 120, 100, 80, 60, 40, 20, 10, 0 };
		int[] arufa2 = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120,
				130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240,
				255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
				255, 255, 255, 255, 255, 255, 255, 255, 255, 240, 230, 220,
				210, 200, 190, 180, 170, 160, 150, 140, 130, 120, 110, 100, 90,
				80, 70, 60, 50, 40, 30, 0 };
		/**
		 * Alpha ramp with 27 entries; its length bounds the start index of the kira1 rows.
		 */
		int[] arufa3 = { 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 255,
				255, 255, 255, 255, 240, 220, 200, 180, 160, 140, 120, 100, 80,
				60, 40, 20 };
		/**
		 * Same length as arufa3, with a dip at the peak.
		 */
		int[] arufa4 = { 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 255,
				240, 220, 240, 255, 240, 220, 200, 180, 160, 140, 120, 100, 80,
				60, 40, 20 };

		/**
		 * The maxima set the row counts of the tables below. Field initializers run in order, so
		 * these must be declared before the arrays they size.
		 */
		public int ha_dai_max = 4;
		public int ha_man_max = 80;
		public int ha_usi_max = 100;
		/**
		 * Each row has 13 columns, following the layout described at the seeding loops.
		 */
		int[][] ha_dai = new int[ha_dai_max][13];
		int[][] ha_man = new int[ha_man_max][13];
		int[][] ha_usi = new int[ha_usi_max][13];
		/**
		 * drawFrame loops only over rows below these counts. onCommand sets them to 0 to hide a
		 * layer, and drawFrame restores them from the keep copies.
		 */
		public int hanokazu_dai = ha_dai_max;
		public int hanokazu_man = ha_man_max;
		public int hanokazu_usi = ha_usi_max;
		/**
		 * Four wind rows; drawFrame reads rows 1 to 3.
		 */
		int[][] kaze = new int[4][6];
		/**
		 * 50 rows for kira1, 10 each for kira1_r and kira1_l, all with six columns.
		 */
		int[][] kira1 = new int[50][6];
		int[][] kira1_r = new int[10][6];
		int[][] kira1_l = new int[10][6];
		/**
		 * Eight slots of streak state; the layout is described at the constructor seeding.
		 */
		int[] nagare = new int[8];
		/**
		 * The counter must exceed this before a streak draws. After a streak, the counter is reset
		 * to 970 to 989, so the gap is 12 to 31 frames.
		 */
		public int nagare_st = 1000;
		/**
		 * Multiplier applied to every rerolled wind amplitude.
		 */
		public int kaze_p = 4;
		/**
		 * Set to 1 by the preference listener and cleared by the near-layer wind step after it
		 * forces a reroll.
		 */
		public int kaze_pre_f = 0;

		/**
		 * A single Runnable instance is needed so removeCallbacks can find and drop the one
		 * pending frame.
		 */
		private final Runnable drawRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		/**
		 * Draws one frame and advances every animation by one step, then posts the next frame
		 * while visible. State changes only when a canvas is available, so frames with no surface
		 * do not advance the animation.
		 */
		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;

			try {
				// lockCanvas can return null, for example before the surface exists; then nothing
				// is drawn or advanced, but the next frame is still scheduled.
				c = holder.lockCanvas();
				if (c != null) {
					// Each frame closes a quarter of the remaining gap. Going from 0 toward 1
					// gives 0.25, 0.4375, 0.578 and so on, so a page swipe pans smoothly over
					// several frames.
					mOffset_old = mOffset_old + (mOffset - mOffset_old) / 4;
					baw = back1.getWidth();
					ha1_mae_bow = (int) (baw * 0.6);
					ha1_man_bow = (int) (baw * 0.8);

					ha1_usi_bow = baw;
					// Parallax: each layer shifts by its width minus the screen width, times the
					// eased offset. With baw 2301, width 1080 and offset 0.5, the background moves
					// -610 px.
					dddx = -(int) ((baw - width) * mOffset_old);

					// The near layer uses 0.6 of baw (1380), so in the same example it moves only
					// -150 px. If 0.6 x baw is narrower than the screen, the sign flips.
					dddx_mae = -(int) ((ha1_mae_bow - width) * mOffset_old);

					dddx_man = -(int) ((ha1_man_bow - width) * mOffset_old);

					dddx_usi = -(int) ((ha1_usi_bow - width) * mOffset_old);

					// The background goes first; everything after is drawn over it in order:
					// streak, far, middle and near sprites, then tap effects.
					c.drawBitmap(back1, dddx, ddy, null);

					// Black overlay whose alpha comes from back_bright; 64 darkens the background
					// and the streak by about 25% before the sprites are drawn.
					if (back_bright != 0) {
						Paint p = new Paint();
						p.setARGB(back_bright, 0, 0, 0);
						p.setStyle(Paint.Style.FILL);
						c.drawRect(0, 0, width, height, p);
					}

					int t = 0;
					int k = 0;
					int x = 0;
					int y = 0;
					int w = 0;
					int h = 0;
					int z = 0;
					int zw = 0;
					int zh = 0;
					int alpha = 0;

					// The counter is incremented on every frame, and the streak draws only once it
					// passes nagare_st.
					if (++nagare[0] > nagare_st) { // 時間
						x = nagare[2] + dddx;
						y = nagare[3];
						// Velocity is stored times 100 so that integer division yields whole
						// pixels per frame.
						nagare[2] = nagare[2] + nagare[4] / 100;
						nagare[3] = nagare[3] + nagare[5] / 100;

						k = nagare[6];
						z = nagare[7];
						w = nagare1.getWidth();
						h = nagare1.getHeight();

						// Size in percent of the bitmap (100 means natural size); subtracting half
						// of it centers the image on x and y.
						zw = w * k / 100;
						zh = h * k / 100;
						// Alpha comes from the step index, which walks through arufa1.
						alpha = arufa1[z];

						x -= zw / 2;
						y -= zh / 2;

						Rect src = new Rect(0, 0, w, h);
						Rect dst = new Rect(x, y, x + zw, y + zh);

						Paint paint = new Paint();
						paint.setAlpha(alpha);
						paint.setAntiAlias(true);
						c.drawBitmap(nagare1, src, dst, paint);

						// After the last alpha step, the streak is reset with a new start time,
						// position and step.
						if (++nagare[7] > (arufa1.length - 1)) {
							// Gives 970 to 989; see nagare_st for the resulting gap.
							nagare[0] = (int) Math.floor(Math.random() * 20 + 970);
							nagare[1] = 1;
							// The new x runs from width/2 to width/2 + 0.8 x baw in background
							// coordinates, and y lies in the top eighth of the screen, offset by
							// ddy.
							nagare[2] = (int) Math.floor(Math.random() * baw*0.8 + width / 2);
							nagare[3] = (int) Math.floor(Math.random()
									* height / 8.0) + ddy;
							nagare[4] = -1200;
							nagare[5] = 500;
							nagare[6] = 100;
							nagare[7] = 0;
						}
					}

					// Computed once per frame as bounds for the far-layer respawn countdown.
					int hg = height / 16;
					int hg8 = height / 8;
					// Far layer. Position is the base plus the shared wind sway from row 2, the
					// sprite's own sway, and the layer's parallax shift. Images are drawn at their
					// stored size.
					for (int i = 0; i < hanokazu_usi; i++) {
						if (ha_usi[i][0] == 1) {
							t = ha_usi[i][1];
							// Each sine lookup is scaled by an amplitude and divided by 100, so a
							// sway amplitude of 40 moves a sprite by at most 40 px.
							x = ha_usi[i][3]
									+ si[kaze[2][0]] * kaze[2][2] / 100
									+ si[ha_usi[i][5]] * (ha_usi[i][7]) / 100
									+ dddx_usi;
							y = ha_usi[i][4]
									+ si[kaze[2][3]] * kaze[2][5] / 100;

							// Drawn before being moved, so this frame shows the position from the
							// previous step.
							c.drawBitmap(yuki_cara[t], x, y, null);

							// y only grows. Far sprites respawn when their countdown ends, not
							// when they leave the screen.
							ha_usi[i][4] += ha_usi[i][8]; // 上から下
							// The old value is compared before the decrement, so the respawn
							// happens on the frame after the counter reaches 0. A respawn puts y
							// in the top third of the screen.
							if (ha_usi[i][2]-- < 1) {
								ha_usi[i][1] = (int) Math.floor(Math.random() * 3);
								ha_usi[i][2] = (int) Math.floor(Math.random()
										* hg8)
										+ hg;
								ha_usi[i][3] = (int) Math.floor(Math.random()
										* baw);
								ha_usi[i][4] = (int) Math.floor(Math.random()
										* height / 3.0);
								ha_usi[i][6] = (int) Math.floor(Math.random()
										* 5) + 1; // 角速度
								ha_usi[i][7] = (int) Math.floor(Math.random() * 40) + 10; // SIN値
								ha_usi[i][8] = (int) Math.floor(Math.random() * ha_usi_speed_run)
										+ ha_usi_speed; // fallspeed
								ha_usi[i][9] = (int) Math.floor(Math.random() * 10)
										+ 10;
								ha_usi[i][11] = (int) Math.floor(Math.random()
										* 10 + 10);
								ha_usi[i][12] = (int) Math.floor(Math.random()
										* 10 + 10);
							}

							// Angles above 360 wrap: 358 + 5 = 363 becomes 3. This keeps the value
							// inside the 361-entry sine table.
							if ((ha_usi[i][5] = ha_usi[i][5] + ha_usi[i][6]) > 360)
								ha_usi[i][5] = ha_usi[i][5] - 360;
							if ((ha_usi[i][11] = ha_usi[i][11] + ha_usi[i][12]) > 360)
								ha_usi[i][11] = ha_usi[i][11] - 360;
						}
					}
					// The wind phase advances after the loop, so every sprite of a layer sways
					// with the same wind phase in a given frame. The wrap at >359 keeps it within
					// 0 to 359.
					if ((kaze[2][0] = kaze[2][0] + kaze[2][1]) > 359)
						kaze[2][0] = kaze[2][0] - 360;
					if ((kaze[2][3] = kaze[2][3] + kaze[2][4]) > 359)
						kaze[2][3] = kaze[2][3] - 360;
					// Amplitudes are rerolled only at phases 0 and 180, where sine is zero, so the
					// new amplitude does not make the sprites jump.
					if (kaze[2][0] == 180 || kaze[2][0] == 0) {
						// With kaze_p 4, this gives (10 to 24) x 4 = 40 to 96 px sideways and 0 or
						// 4 px vertically.
						kaze[2][2] = (int) (Math.floor(Math.random() * 15) + 10) * kaze_p;
						kaze[2][5] = (int) (Math.floor(Math.random() * 2)) * kaze_p;
					}

					// One Paint object is reused for every middle sprite in the frame.
					Paint paint3 = new Paint();
					for (int i = 0; i < hanokazu_man; i++) {
						if (ha_man[i][0] == 1) {
							t = ha_man[i][1];
							k = ha_man[i][2];

							// Middle layer. Position follows the same formula as the far layer,
							// but with wind row 1 and the 0.8 x baw parallax.
							x = ha_man[i][3]
									+ si[kaze[1][0]] * kaze[1][2] / 100
									+ si[ha_man[i][5]] * ha_man[i][7] / 100
									+ dddx_man;
							y = ha_man[i][4]
									+ si[kaze[1][3]] * kaze[1][5] / 100;

							w = yuki_cara[t].getWidth();
							h = yuki_cara[t].getHeight();
							// Image 12 is drawn at its stored size times the screen ratios,
							// without the per-step zoom.
							if (t == 12) {
								zw = (int) (w * rsize_x);
								zh = (int) (h * rsize_y);
							} else {
								// The percentage is applied with integer arithmetic before the
								// ratio. With h = 40, a height value of 50 and rsize_y = 2.248: 50
								// x 40 / 100 = 20, and 20 x 2.248 gives 44 px. The changing width
								// and height percentages make the sprite appear to turn.
								zw = (int) (ha_man_zoom[k][0] * w / 100 * rsize_x);
								zh = (int) (ha_man_zoom[k][1] * h / 100 * rsize_y);
							}
							alpha = 255;

							x -= zw / 2;
							y -= zh / 2;

							Rect src = new Rect(0, 0, w, h);
							Rect dst = new Rect(x, y, x + zw, y + zh);

							paint3.setAlpha(alpha);
							paint3.setAntiAlias(true);
							c.drawBitmap(yuki_cara[t], src, dst, paint3);

							// Together with the increment at the end of the row, the zoom step
							// moves forward two per frame; the later check folds it back below 60.
							if (++k > ha_man_zoom.length)
								k = 0;
							ha_man[i][2] = k;

							// Middle sprites respawn when they pass the bottom of the screen.
							ha_man[i][4] = ha_man[i][4] + ha_man[i][8];
							// heart_kazu per thousand chooses image 12; otherwise image 5.
							if (ha_man[i][4] > height) {
								if ((int) Math.floor(Math.random() * 1000) < heart_kazu) {
									ha_man[i][1] = 12;
								} else {
									ha_man[i][1] = 5;
								}
								ha_man[i][2] = (int) Math.floor(Math.random() * 20);
								ha_man[i][3] = (int) Math.floor(Math.random()
										* baw);
								// Restarting 20 px above the top lets the sprite slide in instead
								// of appearing suddenly.
								ha_man[i][4] = -20;

								ha_man[i][6] = (int) Math.floor(Math.random() * 5) + 1;
								ha_man[i][7] = (int) Math.floor(Math.random() * 80) + 20;
								// Fall speed is ha_man_speed plus 0 to ha_man_speed_run - 1; with
								// 5 and 4 that is 5 to 8 px.
								ha_man[i][8] = (int) Math.floor(Math.random()
										* (ha_man_speed_run)) + ha_man_speed;
								ha_man[i][9] = (int) Math.floor(Math.random() * 40) + 40;
								ha_man[i][11] = (int) Math.floor(Math.random()
										* 40);
								ha_man[i][12] = (int) Math.floor(Math.random()
										* 20);
							}

							if ((ha_man[i][5] = ha_man[i][5] + ha_man[i][6]) > 360)
								ha_man[i][5] = ha_man[i][5] - 360;
							if ((ha_man[i][11] = ha_man[i][11] + ha_man[i][12]) > 360)
								ha_man[i][11] = ha_man[i][11] - 360;
							if (++ha_man[i][2] > 59)
								ha_man[i][2] = ha_man[i][2] - 59;
						}
					}

					// Wind phase for the middle layer, advanced once per frame after all middle
					// sprites are drawn.
					if ((kaze[1][0] = kaze[1][0] + kaze[1][1]) > 359)
						kaze[1][0] = kaze[1][0] - 360;
					if ((kaze[1][3] = kaze[1][3] + kaze[1][4]) > 359)
						kaze[1][3] = kaze[1][3] - 360;
					if (kaze[1][0] == 180 || kaze[1][0] == 0) {
						// With kaze_p 4 this gives 100..296, so the middle layer sways by up to
						// 100..296 px.
						kaze[1][2] = (int) (Math.floor(Math.random() * 50) + 25) * kaze_p;
						// Vertical sway is 0, 4 or 8 px with kaze_p 4.
						kaze[1][5] = (int) (Math.floor(Math.random() * 3)) * kaze_p;
					}

					// Near layer, drawn last so it sits on top of the other sprite layers. It uses
					// wind row 3 and the 0.6 x baw parallax.
					for (int i = 0; i < hanokazu_dai; i++) {
						if (ha_dai[i][0] == 1) {
							t = ha_dai[i][1];
							k = ha_dai[i][2];

							// The near-layer sway amplitude (column 7) goes up to 149 at seeding
							// and 20 to 99 after a respawn.
							x = ha_dai[i][3]
									+ si[kaze[3][0]] * kaze[3][2] / 100
									+ si[ha_dai[i][5]] * ha_dai[i][7] / 100
									+ dddx_mae;
							y = ha_dai[i][4]
									+ si[kaze[3][3]] * kaze[3][5] / 100;

							c.drawBitmap(yuki_cara[t], x, y, null);

							ha_dai[i][4] = ha_dai[i][4] + ha_dai[i][8];
							// Respawn when the sprite is below the screen, or when its base x lies
							// outside the background width plus a 10 px margin.
							if (ha_dai[i][4] > height || ha_dai[i][3] < -10
									|| ha_dai[i][3] > baw + 10) {
								if ((int) Math.floor(Math.random() * 1000) < heart_kazu) {
									ha_dai[i][1] = 13;
								} else {
									ha_dai[i][1] = (int) Math.floor(Math.random() * 3) + 9;
								}
								ha_dai[i][2] = (int) Math
										.floor(Math.random() * 40);
								ha_dai[i][3] = (int) Math.floor(Math.random()
										* baw);
								ha_dai[i][4] = -20;

								ha_dai[i][6] = (int) Math.floor(Math.random() * 5) + 1;
								ha_dai[i][7] = (int) Math.floor(Math.random() * 80) + 20;
								// With ha_dai_speed 14 and a run of 4, the fall speed is 14 to 17
								// px per frame.
								ha_dai[i][8] = (int) Math.floor(Math.random()
										* (ha_dai_speed_run)) + ha_dai_speed;
								ha_dai[i][9] = (int) Math.floor(Math.random() * 40) + 100;
								ha_dai[i][11] = (int) Math.floor(Math.random()
										* 40);
								ha_dai[i][12] = (int) Math.floor(Math.random()
										* 20);
							}
							if ((ha_dai[i][5] = ha_dai[i][5] + ha_dai[i][6]) > 360)
								ha_dai[i][5] = ha_dai[i][5] - 360;
							if ((ha_dai[i][11] = ha_dai[i][11] + ha_dai[i][12]) > 360)
								ha_dai[i][11] = ha_dai[i][11] - 360;
							if (++ha_dai[i][2] > 59)
								ha_dai[i][2] = ha_dai[i][2] - 59;
						}

					}
					// Wind phase for the near layer, advanced after the layer is drawn.
					if ((kaze[3][0] = kaze[3][0] + kaze[3][1]) > 359)
						kaze[3][0] = kaze[3][0] - 360;
					if ((kaze[3][3] = kaze[3][3] + kaze[3][4]) > 359)
						kaze[3][3] = kaze[3][3] - 360;
					// A reroll happens at the zero crossings, or once after a preference change
					// because of kaze_pre_f.
					if (kaze[3][0] == 180 || kaze[3][0] == 0
							|| kaze_pre_f == 1) {
						kaze_pre_f = 0;
						// With kaze_p 4 this gives 400..596, so the near layer sways by up to
						// 400..596 px. kaze_pre_f forces a reroll on the first frame after a
						// preference change.
						kaze[3][2] = (int) (Math.floor(Math.random() * 50) + 100) * kaze_p;
						// With kaze_p 4 this gives 0 to 36 px, in steps of 4.
						kaze[3][5] = (int) (Math.floor(Math.random() * 10)) * kaze_p;
					}

					// A new Paint each frame, so the alpha that the burst particles change does
					// not carry over into the next frame's tap effects.
					Paint paint1 = new Paint();
					alpha = 255;
					paint1.setAlpha(alpha);
					paint1.setAntiAlias(true);

					int go = 0;

					// Delayed spread effect started by a tap in the lower area. Nothing is drawn
					// until the timer passes 62 frames, about 1.9 s.
					if (uti_ana_star) {
						// The timer increases on every frame while the effect is active, even
						// before anything is drawn.
						if (++uti_ana_timer > 62) {
							// Frames 63 to 99 hold the spread at 0.8 of its stored offsets.
							if (uti_ana_timer < 100) {
								poji_zoom = 0.8f;
								poji_zoom_sub = 0;
							} else {
								// From frame 100 on, the spread grows by 0.4 minus an amount that
								// rises 0.02 per frame. Growth reaches zero after 21 steps, at a
								// peak of about 0.8 + 4.2 = 5.0, and then the spread shrinks.
								poji_zoom += 0.4f - poji_zoom_sub;
								poji_zoom_sub = poji_zoom_sub + 0.02f;
								// The falling layers come back at frame 100, using the counts
								// saved by the preference listener.
								hanokazu_dai = hanokazu_dai_keep;
								hanokazu_man = hanokazu_man_keep;
								hanokazu_usi = hanokazu_usi_keep;
							}
							// Each row has a delay in column 0; it is drawn only when the delay is
							// 1, otherwise the delay counts down one per frame. The delays in
							// uti_p_ana therefore make the points appear in waves.
							for (int i = 0; i < uti_ana.length; i++) {
								go = uti_ana[i][0];
								if (go > 0) {
									// A delay of 0 marks a finished or unused row.
									if (go == 1) {
										t = uti_ana[i][1];
										k = uti_ana[i][2];
										// The offset is scaled by the spread and the screen ratio,
										// then added to the tap point. The tap x is stored in
										// background coordinates, so adding dddx keeps it fixed to
										// the scenery while panning.
										x = (int) (uti_ana[i][3] * poji_zoom * rsize_x + uti_ana_x)
												+ dddx;
										y = (int) ((uti_ana[i][4] * poji_zoom - 390) * rsize_y + uti_ana_y);

										// draw Bitmap
										z = (int) (uti_ana[i][5] * rsize_x
												* uti_zoom[k] / 100f);

										// Size uses the row's zoom percent, times rsize_x, times
										// the zoom table entry. With 30, 1.0547 and 80, z is 25,
										// so a 64 px image is drawn 16 px wide.
										w = cara_tap[t].getWidth();
										h = cara_tap[t].getHeight();

										// z is a percentage, so dividing by 100 gives the pixel
										// size. Subtracting half of it below centers the image.
										zw = w * z / 100;
										zh = h * z / 100;

										x -= zw / 2;
										y -= zh / 2;

										Rect src = new Rect(0, 0, w, h);
										Rect dst = new Rect(x, y, x + zw, y
												+ zh);

										c.drawBitmap(cara_tap[t], src, dst,
												paint1);

										// A row is retired (delay set to 0) once its step runs
										// past the end of uti_zoom.
										if (++k < uti_zoom.length) {
											uti_ana[i][2] = k;
										} else {
											uti_ana[i][0] = 0;
											if (i == (uti_ana.length - 1)) {
												uti_ana_star = false;
											}
										}

									} else {
										// The row is drawn starting with the first frame after its
										// delay reaches 1.
										uti_ana[i][0] = --go;
									}
								}
							}

						}
					}

					// Rising column from a lower-area tap, using the same delay, draw and retire
					// rules. It runs on every frame and is not held back by the spread timer.
					for (int i = 0; i < uti.length; i++) {
						go = uti[i][0];
						if (go > 0) {
							if (go == 1) {
								t = uti[i][1];
								k = uti[i][2];
								// x is stored in background coordinates and converted back with
								// dddx, like the other tap effects.
								x = uti[i][3] + dddx;
								y = uti[i][4];

								// draw Bitmap
								z = (int) (uti[i][5] * rsize_x * uti_zoom[k] / 100f);

								w = cara_tap[t].getWidth();
								h = cara_tap[t].getHeight();

								zw = w * z / 100;
								zh = h * z / 100;

								x -= zw / 2;
								y -= zh / 2;

								Rect src = new Rect(0, 0, w, h);
								Rect dst = new Rect(x, y, x + zw, y + zh);

								c.drawBitmap(cara_tap[t], src, dst, paint1);

								if (++k < uti_zoom.length) {
									uti[i][2] = k;
								} else {
									uti[i][0] = 0;
								}

							} else {
								uti[i][0] = --go;
							}
						}
					}

					// The burst runs until tap_ok is set again. Each active particle draws, moves,
					// and takes its size and alpha from a table row.
					if (!tap_ok) {
						for (int i = 0; i < tap_kira.length; i++) {
							if (tap_kira[i][0] == 1) {
								x = (int) tap_kira[i][5] + dddx;
								y = (int) tap_kira[i][6];
								int zoom = (int) tap_kira[i][7];

								// Column 1 is the image, 0 or 1. Image 0 reads its size and alpha
								// from tap_pi0 and then continues into the shared drawing code
								// under case 1. Image 1 reads from tap_pi1.
								switch ((int) tap_kira[i][1]) {
								case 0:
									// Size is the table entry times the particle's zoom percent.
									// For example, 8 x 200 / 100 gives a 16 px square.
									z = tap_pi0[(int) tap_kira[i][2]][1];
									zw = z * zoom / 100;
									zh = zw;
									alpha = tap_pi0[(int) tap_kira[i][2]][2];

								// The check on column 1 keeps image 0 particles from having their
								// tap_pi0 values replaced after they fall through.
								case 1:
									if (tap_kira[i][1] == 1) {
										z = tap_pi1[(int) tap_kira[i][2]][1];
										zw = z * zoom / 100;
										zh = zw;
										alpha = tap_pi1[(int) tap_kira[i][2]][2];
									}

									// The source rectangle is a square of the bitmap width on both
									// sides.
									w = cara_tap[(int) tap_kira[i][1]]
											.getWidth();
									h = w;

									x -= zw / 2;
									y -= zh / 2;

									Rect src = new Rect(0, 0, w, h);
									Rect dst = new Rect(x, y, x + zw, y + zh);

									paint1.setAlpha(alpha);
									paint1.setAntiAlias(true);
									c.drawBitmap(
											cara_tap[(int) tap_kira[i][1]],
											src, dst, paint1);

									// The step advances each frame and the particle retires when
									// the step reaches the length of tap_pi0, whichever image it
									// uses. Starting steps are random from 0 to 15, so particles
									// have different lifetimes.
									if ((tap_kira[i][2] = tap_kira[i][2] + 1) < tap_pi0.length) {
										tap_kira[i][5] = tap_kira[i][5]
												+ tap_kira[i][3];
										// Gravity grows with the square of the elapsed frames
										// times a coefficient that shrinks each frame. At tap_time
										// 3, with the coefficient at 0.09 x 0.88² ≈ 0.0697, it
										// adds about 0.63 px.
										tap_kira[i][6] = tap_kira[i][6]
												+ tap_kira[i][4]
												+ ((tap_time * tap_time) * tap_dg);

										// The velocity is damped to 91% each frame. An initial 50
										// px per frame drops to about 19.5 after 10 frames.
										tap_kira[i][3] = tap_kira[i][3] * tap_xk;
										tap_kira[i][4] = tap_kira[i][4] * tap_yk;

									} else {
										tap_kira[i][0] = 0;
									}
									break;

								}
							}
						}
						// The gravity coefficient decays once per frame, not once per particle.
						tap_dg = tap_dg * tap_gk;
						// The burst ends once tap_time passes the length of the longer particle
						// table. This happens even if some particles are still marked active.
						if (tap_pi0.length >= tap_pi1.length) {
							if (tap_time++ > tap_pi0.length) {
								tap_ok = true;
							}
						} else {
							if (tap_time++ > tap_pi1.length) {
								tap_ok = true;
							}
						}

					}

				}
			} finally {
				// The canvas is unlocked in finally, so it is posted even when a draw call throws,
				// and the surface is not left locked.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Removing before posting keeps at most one pending frame, even though drawFrame is
			// also called from offset, visibility and preference callbacks.
			mHandler.removeCallbacks(drawRunnable);
			if (visible) {
				// 30 ms between frames caps the rate at about 33 frames per second, plus the time
				// the drawing takes.
				mHandler.postDelayed(drawRunnable, 30);
			}
		}

		/**
		 * True while no burst is running; onCommand clears it, and drawFrame sets it again when
		 * the burst ends.
		 */
		private boolean tap_ok = true;
		/**
		 * Starting gravity coefficient for each burst; onCommand copies it into tap_dg.
		 */
		public float tap_g = 0.09f;
		public float tap_dg = tap_g;
		/**
		 * Decay applied to tap_dg on every frame.
		 */
		public float tap_gk = 0.88f;
		/**
		 * Per-frame damping of the particle velocity in x and y.
		 */
		public float tap_xk = 0.91f;
		public float tap_yk = 0.91f;
		/**
		 * Frames since the burst started; it feeds the gravity term and the end check.
		 */
		public int tap_time = 1;

		private boolean tap_tama = true;
		private boolean tap_heart = true;
		private boolean tap_star = true;
		private boolean tap_crystal = true;
		/**
		 * Bitmask of allowed burst shapes: 1 circle, 2 heart, 4 star and 8 crystal, as the
		 * onCommand switches map them.
		 */
		public int tap_select = 1;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
		@SuppressWarnings("deprecation")
		public void getdisp() {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				width = disp.getWidth();
				height = disp.getHeight();
			} else {
				Point size = new Point();
				disp.getSize(size);
				width = size.x;
				height = size.y;
			}

		}

		/**
		 * Used for tap choices; the frame and seeding code use Math.random instead.
		 */
		Random random = new Random();

		/**
		 * Rereads every setting regardless of key, rebuilds the active-row flags, and redraws. It
		 * is also called from the constructor before the bitmaps exist.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences s_pref,
				String key) {
			// List preferences are read as strings and compared with fixed values; a missing key
			// yields "unknown", which matches none of them.
			String bpref_r = s_pref.getString("hanokazu_pre", "unknown"); // 変更する変数用キー
			if (bpref_r.equals("h1")) {
				hanokazu_dai = ha_dai_max - 2;
				hanokazu_man = ha_man_max - 60;
				hanokazu_usi = ha_usi_max - 80;
			}
			if (bpref_r.equals("h10")) {
				hanokazu_dai = ha_dai_max - 1;
				hanokazu_man = ha_man_max - 30;
				hanokazu_usi = ha_usi_max - 50;
			}
			if (bpref_r.equals("h20")) {
				hanokazu_dai = ha_dai_max;
				hanokazu_man = ha_man_max;
				hanokazu_usi = ha_usi_max;
			}
			// These unconditional assignments set the counts used from here on: 3, 50 and 50 rows
			// at the default maxima.
			hanokazu_dai = ha_dai_max - 1;
			hanokazu_man = ha_man_max - 30;
			hanokazu_usi = ha_usi_max - 50;
			// Copies the counts so drawFrame can restore them after a lower-area tap sets them to
			// 0.
			hanokazu_dai_keep = hanokazu_dai;
			hanokazu_man_keep = hanokazu_man;
			hanokazu_usi_keep = hanokazu_usi;

			// Sets column 0 (active flag) for each row, so rows past a lowered count stop being
			// drawn and rows below a raised count become active.
			for (int i = 0; i < ha_usi.length; i++) {
				if (i < hanokazu_usi) {
					ha_usi[i][0] = 1;
				} else {
					ha_usi[i][0] = 0;
				}
			}
			for (int i = 0; i < ha_man.length; i++) {
				if (i < hanokazu_man) {
					ha_man[i][0] = 1;
				} else {
					ha_man[i][0] = 0;
				}
			}
			for (int i = 0; i < ha_dai.length; i++) {
				if (i < hanokazu_dai) {
					ha_dai[i][0] = 1;
				} else {
					ha_dai[i][0] = 0;
				}
			}

			// Wind strength becomes the kaze_p multiplier used by every amplitude reroll.
			bpref_r = s_pref.getString("kaze_pre", "unknown");
			if (bpref_r.equals("wind10")) {
				kaze_p = 1;
			}
			if (bpref_r.equals("wind20")) {
				kaze_p = 4;
			}
			if (bpref_r.equals("wind30")) {
				kaze_p = 6;
			}
			kaze_p = 4;
			// Forces the near-layer wind to reroll on the next frame, so a new strength shows at
			// once and does not wait for the next zero crossing.
			kaze_pre_f = 1;

			// Chance of the special sprite image, per thousand respawns.
			bpref_r = s_pref.getString("heart_pre", "unknown");
			if (bpref_r.equals("heart0")) {
				heart_kazu = 0;
			}
			if (bpref_r.equals("heart1")) {
				heart_kazu = 3;
			}
			if (bpref_r.equals("heart2")) {
				heart_kazu = 30;
			}
			if (bpref_r.equals("heart3")) {
				heart_kazu = 200;
			}
			if (bpref_r.equals("heart4")) {
				heart_kazu = 2000;
			}
			heart_kazu = 30;

			// Base spread for tap bursts, scaled by rsize into p_zoom. onCommand multiplies each
			// particle's direction by p_zoom / 100.
			bpref_r = s_pref.getString("list_pre", "unknown");
			if (bpref_r.equals("small1")) {
				pri_zoom = 50;
				p_zoom = (int) (pri_zoom * rsize);
			}
			if (bpref_r.equals("small12")) {
				pri_zoom = 75;
				p_zoom = (int) (pri_zoom * rsize);
			}
			if (bpref_r.equals("medium")) {
				pri_zoom = 100;
				p_zoom = (int) (pri_zoom * rsize);
			}
			if (bpref_r.equals("large1")) {
				pri_zoom = 125;
				p_zoom = (int) (pri_zoom * rsize);
			}
			if (bpref_r.equals("large2")) {
				pri_zoom = 150;
				p_zoom = (int) (pri_zoom * rsize);
			}
			pri_zoom = 125;
			p_zoom = (int) (pri_zoom * rsize);

			// One checkbox per burst shape; each defaults to on.
			tap_tama = s_pref.getBoolean("check_tap0_pre", true);
			tap_heart = s_pref.getBoolean("check_tap1_pre", true);
			tap_star = s_pref.getBoolean("check_tap2_pre", true);
			tap_crystal = s_pref.getBoolean("check_tap3_pre", true);

			// Builds the bitmask: all four checked gives 1 + 2 + 4 + 8 = 15.
			tap_select = 0;
			if (tap_tama) {
				tap_select++;
			}
			if (tap_heart) {
				tap_select += 2;
			}
			if (tap_star) {
				tap_select += 4;
			}
			if (tap_crystal) {
				tap_select += 8;
			}
			tap_select = 4;

			// Overlay alpha for dimming the background; 0 makes drawFrame skip the overlay.
			bpref_r = s_pref.getString("bright_pre", "unknown");
			if (bpref_r.equals("bright0")) {
				back_bright = 0;
			}
			if (bpref_r.equals("bright1")) {
				back_bright = 64;
			}
			if (bpref_r.equals("bright2")) {
				back_bright = 128;
			}
			if (bpref_r.equals("bright3")) {
				back_bright = 192;
			}
			back_bright = 64;

			// Each speed setting gives a base fall speed and a random range for each layer;
			// respawns use base + 0 to range - 1.
			bpref_r = s_pref.getString("speed_pre", "unknown");
			if (bpref_r.equals("sp0")) {
				ha_usi_speed = 7;
				ha_man_speed = 12;
				ha_dai_speed = 24;

				ha_usi_speed_run = 4;
				ha_man_speed_run = 7;
				ha_dai_speed_run = 10;
			}
			if (bpref_r.equals("sp1")) {
				ha_usi_speed = 5;
				ha_man_speed = 8;
				ha_dai_speed = 18;

				ha_usi_speed_run = 3;
				ha_man_speed_run = 6;
				ha_dai_speed_run = 7;
			}
			if (bpref_r.equals("sp2")) {
				ha_usi_speed = 3;
				ha_man_speed = 5;
				ha_dai_speed = 14;

				ha_usi_speed_run = 2;
				ha_man_speed_run = 4;
				ha_dai_speed_run = 4;
			}
			if (bpref_r.equals("sp3")) {
				ha_usi_speed = 2;
				ha_man_speed = 3;
				ha_dai_speed = 10;

				ha_usi_speed_run = 1;
				ha_man_speed_run = 3;
				ha_dai_speed_run = 3;
			}
			ha_usi_speed = 3;
			ha_man_speed = 5;
			ha_dai_speed = 14;

			ha_usi_speed_run = 2;
			ha_man_speed_run = 4;
			ha_dai_speed_run = 4;

			// Redraws at once. drawFrame also cancels and reposts the pending frame, so this does
			// not start a second loop.
			drawFrame();
		}

		/**
		 * Handles wallpaper taps. A tap above 600 reference pixels (scaled, plus ddy) starts a
		 * particle burst. A tap at or below it starts the rising column and the delayed spread.
		 * Other commands only go to super.
		 */
		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {
			// With rsize 2.248 and ddy 0, the boundary is at y = 1348.8. A bitmask of 0 turns
			// bursts off.
			if (WallpaperManager.COMMAND_TAP.equals(action) && y < 600f * rsize + ddy && tap_select > 0) {
				// A single-bit mask (1, 2, 4 or 8) has no case below, so it passes through as the
				// chosen shape.
				int tap_sw = tap_select;
				// For a multi-bit mask, picks one of its set bits with equal chance.
				switch (tap_select) {
				case 3:
					// Mask 3 gives 1 or 2.
					tap_sw = random.nextInt(2) + 1;
					break;
				case 5:
					tap_sw = random.nextInt(2) == 0 ? 1 : 4;
					break;
				case 6:
					tap_sw = random.nextInt(2) == 0 ? 2 : 4;
					break;
				case 7:
					// Declared here and reused by the later three- and four-way cases of the same
					// switch.
					int s = random.nextInt(3);
					if (s == 0) {
						tap_sw = 1;
					}
					if (s == 1) {
						tap_sw = 2;
					}
					if (s == 2) {
						tap_sw = 4;
					}
					break;
				case 9:
					tap_sw = random.nextInt(2) == 0 ? 1 : 8;
					break;
				case 10:
					tap_sw = random.nextInt(2) == 0 ? 2 : 8;
					break;
				case 11:
					s = random.nextInt(3);
					if (s == 0) {
						tap_sw = 1;
					}
					if (s == 1) {
						tap_sw = 2;
					}
					if (s == 2) {
						tap_sw = 8;
					}
					break;
				case 12:
					tap_sw = random.nextInt(2) == 0 ? 4 : 8;
					break;
				case 13:
					s = random.nextInt(3);
					if (s == 0) {
						tap_sw = 1;
					}
					if (s == 1) {
						tap_sw = 4;
					}
					if (s == 2) {
						tap_sw = 8;
					}
					break;
				case 14:
					s = random.nextInt(3);
					if (s == 0) {
						tap_sw = 2;
					}
					if (s == 1) {
						tap_sw = 4;
					}
					if (s == 2) {
						tap_sw = 8;
					}
					break;
				case 15:
					// Mask 15 picks evenly among all four shapes.
					s = random.nextInt(4);
					if (s == 0) {
						tap_sw = 1;
					}
					if (s == 1) {
						tap_sw = 2;
					}
					if (s == 2) {
						tap_sw = 4;
					}
					if (s == 3) {
						tap_sw = 8;
					}
					break;
				}

				// Each particle gets a direction (sin_x, cos_x) that becomes its starting velocity
				// after scaling.
				float sin_x = 0f;
				float cos_x = 0f;
				// Every row of tap_kira is reset on each tap, so a new burst replaces any burst
				// still running.
				for (int i = 0; i < tap_kira.length; i++) {
					switch (tap_sw) {
					// Circle: rows 0 to 39 get a direction of length 20 at a random angle, rows 40
					// to 69 get a random direction from -15 to 14 on each axis, and the rest are
					// turned off.
					case 1:
						// Angle is a whole degree from 0 to 358.
						double kaku = Math.floor(Math.random()*359);
						if(i<40){
							sin_x =(float) (Math.sin(Math.toRadians(kaku))*20);
							cos_x =(float) (Math.cos(Math.toRadians(kaku))*20);
							tap_kira[i][0] = 1;
						}else if (i<70){
							// nextInt(30) - 15 gives a value from -15 to 14.
							sin_x = random.nextInt(30) - 15;
							cos_x = random.nextInt(30) - 15;
							tap_kira[i][0] = 1;
						}else{
							sin_x = 0f;
							cos_x = 0f;
							tap_kira[i][0] = 0;
						}
						break;
					// Heart: one particle per outline point, scaled by 0.1. Rows past the outline
					// are turned off and only hold point 0.
					case 2:
						int hea = 0;
						float k_hea = 0.1f;
						if (i < heart.length) {
							hea = i;
							tap_kira[i][0] = 1;
						} else {
							tap_kira[i][0] = 0;
						}
						sin_x = heart[hea][0] * k_hea;
						cos_x = heart[hea][1] * k_hea;
						break;
					// Star: the outline is scaled by 0.12, and rows past it are turned off.
					case 4:
						int sta = 0;
						float k_sta = 0.12f;
						if (i < star.length) {
							sta = i;
							tap_kira[i][0] = 1;
						} else {
							tap_kira[i][0] = 0;
						}
						sin_x = star[sta][0] * k_sta;
						cos_x = star[sta][1] * k_sta;
						break;
					// Crystal: every row is active. Rows past the point list reuse a random point
					// with a random scale from 0 to 0.12, which fills in the shape.
					case 8:
						int cry = 0;
						float k_cry = 0.12f;
						if (i < crystal.length) {
							cry = i;
						} else {
							// Random index within the point list, so it never goes out of range.
							cry = random.nextInt(crystal.length);
							k_cry = 0.12f*random.nextFloat();
						}
						sin_x = crystal[cry][0] * k_cry;
						cos_x = crystal[cry][1] * k_cry;
						tap_kira[i][0] = 1;
						break;
					}
					// Starting velocity in px per frame. The heart point (180, -65) at 0.1 with
					// p_zoom 281 gives about (50.6, -18.3).
					tap_kira[i][3] = p_zoom * sin_x / 100f;
					tap_kira[i][4] = p_zoom * cos_x / 100f;
					// Image 0 or 1, and a start step from 0 to 15 in the size and alpha tables.
					tap_kira[i][1] = random.nextInt(2);
					tap_kira[i][2] = random.nextInt(16);
					// The tap x is stored in background coordinates (minus dddx), so the burst
					// moves with the scenery when the page pans.
					tap_kira[i][5] = x - dddx;
					tap_kira[i][6] = y;
					// Draw zoom of 150 to 299 percent, applied to the table size.
					tap_kira[i][7] = (float)(Math.floor(Math.random() * 150) + 150);
				}

				// Clearing tap_ok is what enables the burst loop in drawFrame; the time and
				// gravity go back to their starting values.
				tap_ok = false;
				tap_time = 1;
				tap_dg = tap_g;

			}
			// Lower-area tap.
			if (WallpaperManager.COMMAND_TAP.equals(action) && y >= 600f * rsize + ddy) {
				// Copies each uti_p row into uti: the delay, image 2, start zoom step 20, and a
				// position from the offset table. uti must have at least as many rows as uti_p (89
				// here, against 100).
				for (int i = 0; i < uti_p.length; i++) {
					uti[i][0] = uti_p[i][0];
					uti[i][1] = 2;
					uti[i][2] = 20;
					// The x offset is scaled by the screen ratio and added to the tap x in
					// background coordinates.
					uti[i][3] = (int) (uti_p[i][1] * rsize_x) + x
							- dddx;
					// Subtracting 394 puts the first point on the tap. The first 41 rows all have
					// x offset 0 and y from 394 down to 37, so with delays 1 to 41 they appear one
					// per frame, climbing upward.
					uti[i][4] = (int) ((uti_p[i][2]-394 )*rsize_y) + y;
					// Each row gets its own zoom of 80 to 119 percent.
					uti[i][5] = random.nextInt(40) + 80;
				}

				// Restarts the delayed spread; drawFrame begins drawing it after 62 frames.
				uti_ana_timer = 0;
				uti_ana_star = true;
				// The anchor is stored in background coordinates, like the other tap positions.
				uti_ana_x = x - dddx;
				uti_ana_y = y;
				// Copies the spread offsets; uti_ana has 100 rows, enough for the 96 rows of
				// uti_p_ana.
				for (int i = 0; i < uti_p_ana.length; i++) {
					uti_ana[i][0] = uti_p_ana[i][0];
					// Image 3, a random start step from 0 to 7, and a zoom of 20 to 49 percent.
					uti_ana[i][1] = 3;
					uti_ana[i][2] = random.nextInt(8);
					uti_ana[i][3] = uti_p_ana[i][1];
					uti_ana[i][4] = uti_p_ana[i][2];
					uti_ana[i][5] = random.nextInt(30) + 20;
				}
				// Hides all falling layers; drawFrame puts back the saved counts once the spread
				// timer reaches 100.
				hanokazu_dai = 0;
				hanokazu_man = 0;
				hanokazu_usi = 0;
			}
			// Passes the command to super so the caller gets the default result.
			return super.onCommand(action, x, y, z, extras, resultRequested);

		}

		/**
		 * p_zoom = pri_zoom x rsize, recomputed whenever either one is set.
		 */
		public int p_zoom = 100;
		public int pri_zoom = 100;
		// 0:delay (1=draw) 1:image index 2:zoom step 3:x 4:y 5:zoom%
		int[][] uti = new int[100][6];
		/**
		 * Zoom percent for each step of the uti and uti_ana effects. A row retires when it steps
		 * past the end, so a longer table means a longer effect.
		 */
		int[] uti_zoom = { 100, 100, 60, 80, 100, 100, 50, 80, 100, 60, 100,
				100, 100, 80, 80, 100, 100, 50, 80, 100, 60, 100, 100, 40, 60,
				100, 80, 100, 40, 20, 60, 100, 80, 100, 90, 80, 70, 60, 50, 40,
				60, 40, 20, 10, 10, 10, 10, 10 };
		/**
		 * Rows are {delay, x offset, y}. y is in reference pixels measured so that 394 falls on
		 * the tap point.
		 */
		int[][] uti_p = { { 1, 0, 394 }, { 2, 0, 378 }, { 3, 0, 363 },
				{ 4, 0, 349 }, { 5, 0, 335 }, { 6, 0, 321 }, { 7, 0, 308 },
				{ 8, 0, 296 }, { 9, 0, 284 }, { 10, 0, 272 }, { 11, 0, 261 },
				{ 12, 0, 250 }, { 13, 0, 240 }, { 14, 0, 229 },
				{ 15, 0, 218 }, { 16, 0, 209 }, { 17, 0, 200 },
				{ 18, 0, 191 }, { 19, 0, 182 }, { 20, 0, 173 },
				{ 21, 0, 165 }, { 22, 0, 157 }, { 23, 0, 149 },
				{ 24, 0, 141 }, { 25, 0, 134 }, { 26, 0, 127 },
				{ 27, 0, 120 }, { 28, 0, 113 }, { 29, 0, 106 }, { 30, 0, 99 },
				{ 31, 0, 93 }, { 32, 0, 87 }, { 33, 0, 81 }, { 34, 0, 75 },
				{ 35, 0, 69 }, { 36, 0, 64 }, { 37, 0, 58 }, { 38, 0, 52 },
				{ 39, 0, 47 }, { 40, 0, 42 }, { 41, 0, 37 },
				{ 1, -27, 263 }, { 2, -49, 281 }, { 3, -35, 298 },
				{ 4, -20, 304 }, { 5, -8, 306 }, { 6, 2, 307 }, { 7, 13, 306 },
				{ 8, 25, 300 }, { 9, 39, 287 }, { 10, 51, 246 },
				{ 11, 30, 206 }, { 12, 0, 192 }, { 13, -25, 200 },
				{ 14, -45, 215 }, { 15, -32, 229 }, { 16, -18, 234 },
				{ 17, -7, 236 }, { 18, 2, 236 }, { 19, 11, 236 },
				{ 20, 22, 231 }, { 21, 35, 219 }, { 22, 46, 186 },
				{ 23, 27, 152 }, { 24, 1, 142 }, { 25, -23, 148 },
				{ 26, -41, 160 }, { 27, -30, 173 }, { 28, -17, 176 },
				{ 29, -7, 178 }, { 30, 1, 179 }, { 31, 11, 178 },
				{ 32, 20, 174 }, { 33, 32, 165 }, { 34, 43, 136 },
				{ 35, 25, 107 }, { 36, 1, 99 }, { 37, -21, 103 },
				{ 38, -38, 114 }, { 39, -27, 124 }, { 40, -16, 127 },
				{ 41, -6, 128 }, { 42, 1, 129 }, { 43, 10, 128 },
				{ 44, 19, 124 }, { 45, 30, 117 }, { 46, 40, 92 },
				{ 47, 24, 68 }, { 48, 1, 61 } };
		/**
		 * Layer counts saved by the preference listener and restored by drawFrame after the spread
		 * effect.
		 */
		public int hanokazu_man_keep;
		public int hanokazu_usi_keep;
		public int hanokazu_dai_keep;

		// 0:delay (1=draw) 1:image index 2:zoom step 3:x 4:y 5:zoom%
		int[][] uti_ana = new int[100][6];
		/**
		 * Rows are {delay, x offset, y offset} around the tap point, before the spread factor and
		 * the screen ratio. Equal delays appear on the same frame.
		 */
		int[][] uti_p_ana = { { 1, 0, 0 }, { 1, 34, -4 }, { 1, 13, -24 },
				{ 1, -23, -18 }, { 1, -35, 5 }, { 1, -12, 23 }, { 1, 22, 18 },
				{ 1, 50, 12 }, { 1, 48, -23 }, { 1, 45, -27 }, { 1, -6, -42 },
				{ 1, -14, -40 }, { 1, -53, -13 }, { 1, -54, -9 },
				{ 1, -46, 22 }, { 1, -41, 27 }, { 1, 5, 36 }, { 1, 12, 35 },
				{ 1, 46, 15 }, { 5, 84, 14 }, { 5, 62, -8 }, { 5, 86, -39 },
				{ 5, 75, -53 }, { 5, 25, -45 }, { 5, -5, -76 }, { 6, -31, -71 },
				{ 6, -41, -33 }, { 6, -90, -29 }, { 6, -95, -14 },
				{ 6, -61, 9 }, { 6, -73, 33 }, { 7, -58, 44 }, { 7, -20, 38 },
				{ 7, 1, 54 }, { 7, 24, 51 }, { 7, 37, 30 }, { 7, 76, 25 },
				{ 8, 113, 8 }, { 8, 94, -12 }, { 8, 120, -45 }, { 8, 93, -79 },
				{ 8, 39, -71 }, { 8, 6, -107 }, { 9, -54, -95 },
				{ 9, -65, -53 }, { 9, -117, -47 }, { 9, -126, -10 },
				{ 9, -91, 13 }, { 9, -100, 36 }, { 10, -66, 60 },
				{ 10, -29, 55 }, { 10, -9, 68 }, { 10, 38, 63 }, { 10, 53, 44 },
				{ 10, 93, 38 }, { 11, 134, -2 }, { 11, 123, -16 },
				{ 11, 138, -35 }, { 11, 91, -102 }, { 11, 53, -96 },
				{ 11, 32, -122 }, { 12, -83, -100 }, { 12, -89, -72 },
				{ 12, -127, -67 }, { 12, -142, 1 }, { 12, -117, 17 },
				{ 12, -122, 31 }, { 13, -60, 72 }, { 13, -36, 68 },
				{ 13, -21, 78 }, { 13, 57, 65 }, { 13, 64, 54 }, { 13, 93, 52 },
				{ 14, 157, -12 }, { 14, 159, -22 }, { 14, 160, -30 },
				{ 14, 87, -129 }, { 14, 73, -132 }, { 14, 61, -138 },
				{ 15, -114, -107 }, { 15, -122, -99 }, { 15, -133, -92 },
				{ 15, -156, 14 }, { 15, -150, 21 }, { 15, -146, 27 },
				{ 16, -55, 82 }, { 16, -46, 84 }, { 16, -37, 85 },
				{ 16, 74, 71 }, { 16, 81, 67 }, { 16, 90, 64 }, { 17, 182, -25 },
				{ 17, 88, -160 }, { 17, -148, -120 }, { 17, -172, 25 },
				{ 17, -51, 92 }, { 17, 90, 75 } };
		/**
		 * Frames since the last lower-area tap. It drives the spread's start at 63 and its growth
		 * from 100.
		 */
		public int uti_ana_timer = 0;
		/**
		 * True while the spread effect is running; drawFrame skips it otherwise.
		 */
		private boolean uti_ana_star = false;
		public int uti_ana_x = 0;
		public int uti_ana_y = 0;
		/**
		 * Spread factor applied to the offsets in uti_p_ana; it is 0.8 during the hold, then grows
		 * and shrinks.
		 */
		public float poji_zoom = 1;
		public float poji_zoom_sub = 0;
		/**
		 * Width and height percentages for each step of the middle layer; unequal pairs squash the
		 * sprite as if it were turning.
		 */
		int[][] ha_man_zoom = { { 100, 80 }, { 100, 90 }, { 100, 100 },
				{ 100, 90 }, { 100, 80 }, { 100, 70 }, { 100, 60 },
				{ 100, 50 }, { 90, 40 }, { 80, 30 }, { 70, 20 }, { 60, 10 },
				{ 50, 10 }, { 40, 10 }, { 30, 10 }, { 20, 10 }, { 20, 10 },
				{ 20, 10 }, { 20, 10 }, { 20, 10 }, { 10, 10 }, { 10, 10 },
				{ 10, 10 }, { 10, 10 }, { 40, 40 }, { 80, 80 }, { 120, 120 },
				{ 100, 100 }, { 90, 90 }, { 80, 80 }, { 70, 70 }, { 60, 60 },
				{ 50, 50 }, { 40, 40 }, { 20, 20 }, { 10, 10 }, { 10, 10 },
				{ 10, 10 }, { 10, 10 }, { 10, 10 }, { 20, 20 }, { 30, 30 },
				{ 40, 40 }, { 50, 50 }, { 60, 60 }, { 70, 70 }, { 80, 80 },
				{ 90, 90 }, { 100, 100 }, { 100, 100 }, { 100, 100 },
				{ 100, 100 }, { 100, 80 }, { 100, 100 }, { 100, 100 },
				{ 100, 90 }, { 100, 80 }, { 100, 70 }, { 90, 60 }, { 80, 50 },
				{ 70, 40 }, { 60, 30 }, { 50, 20 }, { 40, 10 }, { 20, 10 },
				{ 10, 10 }, { 10, 10 }, { 10, 10 }, { 10, 10 }, { 10, 10 },
				{ 10, 10 }, { 10, 10 }, { 10, 10 }, { 10, 10 }, { 10, 10 },
				{ 10, 10 }, { 20, 20 }, { 30, 30 }, { 40, 40 }, { 50, 50 },
				{ 80, 60 }, { 100, 70 }, { 100, 80 }, { 100, 90 }, { 100, 50 },
				{ 100, 100 }, { 100, 100 }, { 100, 100 }, { 100, 90 },
				{ 100, 100 }, { 100, 100 }, { 100, 90 }, { 100, 80 },
				{ 100, 70 }, { 100, 60 }, { 90, 50 }, { 80, 40 }, { 80, 30 },
				{ 80, 20 }, { 80, 10 }, { 70, 10 }, { 60, 10 }, { 50, 10 },
				{ 40, 10 }, { 30, 10 }, { 20, 10 }, { 10, 10 }, { 10, 10 },
				{ 10, 10 }, { 20, 20 }, { 30, 30 }, { 40, 40 }, { 60, 50 },
				{ 80, 60 }, { 100, 70 } };
		/**
		 * Overlay alpha; the preference listener sets it to 64 during construction.
		 */
		public int back_bright = 0;
		/**
		 * Fall-speed bases and random ranges per layer; the preference listener overwrites these
		 * defaults.
		 */
		public int ha_usi_speed = 3;
		public int ha_man_speed = 4;
		public int ha_dai_speed = 12;
		public int ha_usi_speed_run = 2;
		public int ha_man_speed_run = 3;
		public int ha_dai_speed_run = 4;

		// outline points for the star tap effect
		int[][] star = { { 0, -180 }, { 22, -137 }, { 35, -109 },
				{ 45, -89 }, { 53, -73 }, { 70, -70 }, { 92, -67 },
				{ 123, -62 }, { 170, -56 }, { 136, -22 }, { 113, 0 },
				{ 98, 16 }, { 86, 29 }, { 88, 45 }, { 92, 67 }, { 97, 97 },
				{ 104, 144 }, { 62, 122 }, { 35, 108 }, { 15, 98 }, { 0, 90 },
				{ -16, 98 }, { -36, 108 }, { -63, 122 }, { -106, 144 },
				{ -98, 94 }, { -93, 67 }, { -89, 45 }, { -86, 28 },
				{ -99, 16 }, { -114, 0 }, { -135, -21 }, { -170, -56 },
				{ -124, -63 }, { -93, -67 }, { -71, -70 }, { -54, -73 },
				{ -46, -89 }, { -36, -109 }, { -22, -135 } };
		// points for the crystal tap effect
		int[][] crystal = { { 40, 0 }, { 54, 0 }, { 68, 0 }, { 81, 0 },
				{ 94, 0 }, { 107, 0 }, { 128, 0 }, { 146, 0 }, { 166, 0 },
				{ 183, 0 }, { 38, 11 }, { 62, 11 }, { 91, 12 }, { 113, 8 },
				{ 146, 9 }, { 47, 23 }, { 70, 21 }, { 99, 24 }, { 119, 16 },
				{ 38, -11 }, { 62, -11 }, { 91, -12 }, { 113, -8 },
				{ 146, -9 }, { 47, -23 }, { 70, -21 }, { 99, -24 },
				{ 119, -16 }, { 20, 35 }, { 27, 47 }, { 34, 59 }, { 41, 70 },
				{ 47, 81 }, { 54, 93 }, { 64, 111 }, { 73, 126 }, { 83, 144 },
				{ 92, 158 }, { 9, 38 }, { 21, 59 }, { 35, 85 }, { 50, 102 },
				{ 65, 131 }, { 4, 52 }, { 17, 71 }, { 29, 98 }, { 46, 111 },
				{ 29, 27 }, { 41, 48 }, { 56, 73 }, { 63, 94 }, { 81, 122 },
				{ 43, 29 }, { 53, 50 }, { 70, 74 }, { 73, 95 }, { -20, 35 },
				{ -27, 47 }, { -34, 59 }, { -41, 70 }, { -47, 81 },
				{ -54, 93 }, { -64, 111 }, { -73, 126 }, { -83, 144 },
				{ -92, 158 }, { -29, 27 }, { -41, 48 }, { -56, 73 },
				{ -63, 94 }, { -81, 122 }, { -43, 29 }, { -53, 50 },
				{ -70, 74 }, { -73, 95 }, { -9, 38 }, { -21, 59 },
				{ -35, 85 }, { -50, 102 }, { -65, 131 }, { -4, 52 },
				{ -17, 71 }, { -29, 98 }, { -46, 111 }, { -40, 0 },
				{ -54, 0 }, { -68, 0 }, { -81, 0 }, { -94, 0 }, { -107, 0 },
				{ -128, 0 }, { -146, 0 }, { -166, 0 }, { -183, 0 },
				{ -38, -11 }, { -62, -11 }, { -91, -12 }, { -113, -8 },
				{ -146, -9 }, { -47, -23 }, { -70, -21 }, { -99, -24 },
				{ -119, -16 }, { -38, 11 }, { -62, 11 }, { -91, 12 },
				{ -113, 8 }, { -146, 9 }, { -47, 23 }, { -70, 21 },
				{ -99, 24 }, { -119, 16 }, { -20, -35 }, { -27, -47 },
				{ -34, -59 }, { -41, -70 }, { -47, -81 }, { -54, -93 },
				{ -64, -111 }, { -73, -126 }, { -83, -144 }, { -92, -158 },
				{ -9, -38 }, { -21, -59 }, { -35, -85 }, { -50, -102 },
				{ -65, -131 }, { -4, -52 }, { -17, -71 }, { -29, -98 },
				{ -46, -111 }, { -29, -27 }, { -41, -48 }, { -56, -73 },
				{ -63, -94 }, { -81, -122 }, { -43, -29 }, { -53, -50 },
				{ -70, -74 }, { -73, -95 }, { 20, -35 }, { 27, -47 },
				{ 34, -59 }, { 41, -70 }, { 47, -81 }, { 54, -93 },
				{ 64, -111 }, { 73, -126 }, { 83, -144 }, { 92, -158 },
				{ 29, -27 }, { 41, -48 }, { 56, -73 }, { 63, -94 },
				{ 81, -122 }, { 43, -29 }, { 53, -50 }, { 70, -74 },
				{ 73, -95 }, { 9, -38 }, { 21, -59 }, { 35, -85 },
				{ 50, -102 }, { 65, -131 }, { 4, -52 }, { 17, -71 },
				{ 29, -98 }, { 46, -111 }, { 20, 0 }, { 11, -19 },
				{ -11, -19 }, { -22, 0 }, { -11, 19 }, { 11, 19 }, { 0, 0 } };
		// outline points for the heart tap effect
		int[][] heart = { { 0, -116 }, { 24, -136 }, { 55, -152 },
				{ 88, -152 }, { 122, -145 }, { 150, -126 }, { 171, -99 },
				{ 180, -65 }, { 176, -31 }, { 163, 0 }, { 148, 26 },
				{ 130, 47 }, { 113, 65 }, { 96, 81 }, { 78, 95 }, { 62, 109 },
				{ 44, 122 }, { 23, 137 }, { 0, 151 }, { -23, 137 },
				{ -44, 122 }, { -62, 109 }, { -78, 95 }, { -96, 81 },
				{ -113, 65 }, { -130, 47 }, { -148, 26 }, { -163, 0 },
				{ -176, -31 }, { -180, -65 }, { -171, -99 }, { -150, -126 },
				{ -122, -145 }, { -88, -152 }, { -55, -152 }, { -24, -136 } };
		/**
		 * Per-step rows for image 0 particles: {image, size in px, alpha}. Its length also limits
		 * how long every burst particle lives.
		 */
		int[][] tap_pi0 = { { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 20, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 20, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 20, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 20, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 20, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 20, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 4, 255 }, { 0, 8, 255 }, { 0, 6, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 20, 255 }, { 0, 8, 255 }, { 0, 2, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 20, 255 },
				{ 0, 4, 255 }, { 0, 8, 255 }, { 0, 8, 255 }, { 0, 8, 255 },
				{ 0, 16, 255 }, { 0, 8, 255 }, { 0, 7, 255 }, { 0, 6, 255 },
				{ 0, 10, 255 }, { 0, 4, 255 }, { 0, 3, 255 }, { 0, 4, 255 },
				{ 0, 3, 255 }, { 0, 2, 255 }, { 0, 4, 255 }, { 0, 2, 255 },
				{ 0, 1, 255 } };
		/**
		 * Per-step rows for image 1 particles, in the same layout as tap_pi0.
		 */
		int[][] tap_pi1 = { { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 6, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 6, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 }, { 1, 2, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 6, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 5, 255 }, { 1, 4, 255 }, { 1, 4, 255 }, { 1, 4, 255 },
				{ 1, 4, 255 }, { 1, 4, 255 }, { 1, 2, 255 }, { 1, 3, 255 },
				{ 1, 3, 255 }, { 1, 2, 255 }, { 1, 2, 255 }, { 1, 1, 255 },
				{ 1, 1, 255 } };
		/**
		 * Burst particles, 175 rows. Columns: 0 active, 1 image, 2 step, 3 and 4 velocity, 5 x in
		 * background coordinates, 6 y, 7 zoom percent.
		 */
		float[][] tap_kira = new float[175][8];

	}
}
