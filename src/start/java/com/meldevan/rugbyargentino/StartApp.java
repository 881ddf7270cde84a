package com.meldevan.rugbyargentino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.meldevan.rugbyargentino.activities.MainActivity;
import com.meldevan.rugbyargentino.adapters.DestacadosAdapter;
import com.meldevan.rugbyargentino.modelos.ExpandableMenu;
import com.meldevan.rugbyargentino.modelos.Noticia;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the backend stand-in plus the app launched at SplashActivity under Robolectric,
 * run until MainActivity shows; prints what the screen shows and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends BackendSupport {

	@Test
	public void start() throws Exception {
		MainActivity main = openMain();
		ViewPager featured = (ViewPager) main.findViewById(R.id.pagerdesta);
		ListView news = (ListView) main.findViewById(R.id.noticias);

		System.out.println("== Left menu ==");
		ListView menu = (ListView) main.findViewById(R.id.listmenu);
		// Adapter items are cast straight to ExpandableMenu, so the menu adapter must hold only
		// those.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("  " + ((ExpandableMenu) menu.getAdapter().getItem(i)).getTitle());
		}
		System.out.println("== Featured ==");
		for (int i = 0; i < featured.getAdapter().getCount(); i++) {
			// Each featured page is made current and the looper idled before its fragment view is
			// read, so the pager has created that page's view by then.
			featured.setCurrentItem(i, false);
			advance(0);
			System.out.println("  " + text(((DestacadosAdapter) featured.getAdapter()).getItem(i).getView(), R.id.nombre_prog));
		}
		System.out.println("== Latest news ==");
		for (int i = 0; i < news.getAdapter().getCount(); i++) {
			Noticia noticia = (Noticia) news.getAdapter().getItem(i);
			System.out.println("  " + noticia.getTiempo() + "  " + noticia.getTitulo());
		}

		View screen = main.getWindow().getDecorView();
		// With the w360dp-h640dp-xhdpi qualifiers (2x density) the screen is 720 by 1280 pixels,
		// and ARGB_8888 takes 4 bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must exist there or the stream
		// cannot be opened. Quality 100 has no effect for PNG, which is lossless.
		FileOutputStream png = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Screen saved to target/screen.png");
	}
}
