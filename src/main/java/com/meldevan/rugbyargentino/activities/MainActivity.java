package com.meldevan.rugbyargentino.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aretha.slidemenu.SlideMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldevan.rugbyargentino.R;
import com.meldevan.rugbyargentino.fragments.ClubesFragment;
import com.meldevan.rugbyargentino.fragments.EstadisticasFragment;
import com.meldevan.rugbyargentino.fragments.FragmentStatePagerSupport;
import com.meldevan.rugbyargentino.fragments.HomeFragment;
import com.meldevan.rugbyargentino.fragments.ImagenesFragment;
import com.meldevan.rugbyargentino.fragments.LeftMenuFragment;
import com.meldevan.rugbyargentino.fragments.MinutoAMinutoFragment;
import com.meldevan.rugbyargentino.fragments.ProgramacionFragment;
import com.meldevan.rugbyargentino.fragments.TweetFragment;
import com.meldevan.rugbyargentino.fragments.VideosFragment;
import com.meldevan.rugbyargentino.fragments.WebviewFragment;
import com.meldevan.rugbyargentino.modelos.ExpandableMenu;
import com.meldevan.rugbyargentino.services.ServicesRestCliente;
import com.meldevan.rugbyargentino.utilities.Analytics;
import com.meldevan.rugbyargentino.utilities.DBHandler;
import com.meldevan.rugbyargentino.utilities.Extras;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that hosts the sliding left menu, a bottom banner ad and one content fragment in
 * R.id.container, which selectItem swaps according to each menu item's action.
 */
public class MainActivity extends BaseSlideMenuActivity implements View.OnClickListener 
{
	private String mApiKey = Extras.FLURRY_API_KEY;
	// Variable referente al menú deslizante.
	private SlideMenu mSlideMenu;
	
	FrameLayout container;
	View mainView;
	
	private AdView adView;
	
	DBHandler dbHandler;
	
	// Arreglo que contendrá las opciones del menú.
	ArrayList<ExpandableMenu> menuInicial = new ArrayList<ExpandableMenu>();
	
	/**
	 * Set by the first back press and cleared 3000 ms later. A second press inside that window
	 * exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	private String showSharePopUp = "";
	private String mMessageDoubleBackToExit = "Volver a presionar para salir.";
	
	@Override
	public void onBackPressed() 
	{		
		if (doubleBackToExitPressedOnce) 
		{
			super.onBackPressed();
			return;
		}		
		
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, mMessageDoubleBackToExit, Toast.LENGTH_SHORT).show();
		
		// The reset runs on the main thread after 3 seconds. Only a press before then reaches
		// super.onBackPressed.
		new Handler().postDelayed(new Runnable() 
		{            
			@Override
			public void run() 
			{                
				doubleBackToExitPressedOnce = false;               
			}       
		}, 3000);		
		
	}	
	
	@Override
	public void onContentChanged() 
	{		
		super.onContentChanged();
		// mainView is assigned only here. onCreate looks up R.id.container and R.id.llponele
		// through it, so those lookups must come after super.onCreate.
		mainView = setSlideRole(R.layout.activity_main);
		
		//Ejecutar el menú deslizante por primera vez.
		setSlideRole(R.layout.layout_left_menu);		
		
		mSlideMenu = getSlideMenu();
		// The menu starts open, so the first screen shows the navigation.
		mSlideMenu.open(true, false);
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) 
	{
		Analytics.screenMain(this);
		
		adView = new AdView(this);
		adView.setAdUnitId(Extras.MY_AD_UNIT_ID);
		adView.setAdSize(AdSize.SMART_BANNER);
		
		// dbh is used only by responseAlarms. It must exist before getAlarms is called, because
		// the response may arrive at any time after that.
		dbh = new DBHandler(this, null, null, 2);
		
		SharedPreferences prefs = getSharedPreferences("com.meldevan.rugbyargentino.sprefs", Context.MODE_PRIVATE);
		
		// Alarms are requested only once a registration id has been stored. An empty string means
		// the device is not registered yet.
		if (!prefs.getString("com.meldevan.rugbyargentino.devregid", "").equals("")) 
		{
			ServicesRestCliente.getAlarms(prefs.getString("com.meldevan.rugbyargentino.devregid", ""), responseAlarms);
		}
		
		dbHandler = new DBHandler(this, null, null, 2);
		// menuInicial holds the root items (parent -1). selectItem searches it for actions until
		// getMenu replaces it.
		menuInicial = dbHandler.getMenu(-1);
		// super.onCreate comes after the menu is loaded and before any use of mainView, which
		// onContentChanged fills in.
		super.onCreate(aSavedInstanceState);
		
		container = (FrameLayout) mainView.findViewById(R.id.container);
		
		LinearLayout ll = (LinearLayout) mainView.findViewById(R.id.llponele);
		ll.addView(adView);
		
		// Iniciar una solicitud genérica para enviar al adView.
	    AdRequest adRequest = new AdRequest.Builder().build();	    
	    System.out.println("AdMob" + adRequest);
	    // Cargar adView con la solicitud de anuncio.	    
	    adView.loadAd(adRequest);
		
		//Asignación del menú al fragment contenedor del menú.
		((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).refreshMenu(menuInicial, true);
		
		//Marcar como seleccionada la primera opción del menú.
		((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).setMenuSelected(
				true, 0);

		// Home is added, not replaced, because the container is empty at this point. Later swaps
		// use replace. After a recreation the fragment manager restores the screen shown before.
		if (aSavedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();		
	}		
	
	@Override
	protected void onPause() 
	{
	  super.onPause();
	  
	  if (adView != null) 
	  {
	    adView.pause();
	  }
	}

	@Override
	protected void onResume() 
	{
	  super.onResume();	   
	  // The banner paused in onPause is resumed, and a new ad is requested.
	  adView.resume();
	  adView.loadAd(new AdRequest.Builder().build());
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);
		
		ImageView btnShareCerrar = (ImageView) dialog.findViewById(R.id.btnShareCerrar);
		ImageView btnShare = (ImageView) dialog.findViewById(R.id.btnShare);
		
		btnShareCerrar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
				
		btnShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, Extras.YOUTUBE_BASE + data.getStringExtra(Extras.VIDEO_URL));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
				
		dialog.show();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (adView != null) 
		{			
		  adView.destroy();		  
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();		
	}

	@Override
	protected void onStop() 
	{
		super.onStop();	
	}	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.menuLeft:
			mSlideMenu.open(false, true);
			break;
		default:
			break;
		}
	}
	
	DBHandler dbh;
	
	/**
	 * Stores each alert from the "response" array as a local alarm row. Every listed key is
	 * required. A missing key throws, and the remaining elements are skipped because the catch is
	 * outside the loop.
	 */
	private AsyncHttpResponseHandler responseAlarms = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(String response) 
		{
			try
			{
				int cantidadEventos;
				JSONObject objectResponse = new JSONObject(response);
				JSONArray eventos = objectResponse.getJSONArray("response");
				for(cantidadEventos = 0; cantidadEventos < eventos.length(); cantidadEventos++)
				{
					JSONObject eventosObject = eventos.getJSONObject(cantidadEventos);
					ContentValues cv = new ContentValues();
					cv.put("id_server", eventosObject.getInt("alert_id"));
					cv.put("id_programa", eventosObject.getInt("program_id"));
					cv.put("name", eventosObject.getString("name"));
					cv.put("repeticion", eventosObject.getInt("type"));
					cv.put("horario", eventosObject.getInt("before_time"));
					dbh.insertAlarma(cv);
				}
			}
			catch (Exception e)
			{				
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(Throwable error) 
		{
			error.printStackTrace();
		}
	};	
	
	/**
	 * Builds the list shown for a menu level. For a submenu the order is the "VOLVER AL INICIO"
	 * entry (id -1), then the parent path, then the children. Returns null when the level has no
	 * children. It also replaces menuInicial, so selectItem resolves actions against what is on
	 * screen.
	 */
	private ArrayList<ExpandableMenu> getMenu(int parent)
	{
		ArrayList<ExpandableMenu> menuLista = new ArrayList<ExpandableMenu>();
		
		//Obtenemos el menú, esto es para revisar entre los
		//padres, hijos y la raíz.
		ArrayList<ExpandableMenu> menu = dbHandler.getMenu(parent);
		
		//Si el menú es diferente de vacío
		if(!menu.isEmpty())
		{
			//Si el id del menú es diferente de -1 es por que
			//estamos dentro de un submenú.
			if(parent != -1)
			{
				//Indicar al fragment del menú que se marque de anaranjado
				//el boton de volver al inicio.
				((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).setShouldShowOrange(true);
				
				//Creamos un objeto de tipo ExpandableMenu y asignamos
				//el id, title e id padre y acción.
				ExpandableMenu volver = new ExpandableMenu();
				// Id -1 makes selectItem treat this entry as "go to root".
				volver.setId(-1);
				volver.setTitle("VOLVER AL INICIO");
				volver.setIdPadre(-1);
				volver.setAction("/home");
				volver.setHasSubMenu(false);
				menuLista.add(volver);
				
				//Agregamos la ruta de pestañas padres hasta el submenú actual.
				ArrayList<ExpandableMenu> padres = dbHandler.getParents(parent);
				menuLista.addAll(padres);
			}
			else
			{
				//Indicar al fragment del menú que no se marque de anaranjado
				//el boton de volver al inicio.
				((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).setShouldShowOrange(false);
			}
			
			//Obtenemos el menú directamente de la clase dbHandler pero según
			//el valor "parent" que es el id de la pestaña principal que se seleccionó.
			menuLista.addAll(dbHandler.getMenu(parent));
			// Only a non-empty level replaces menuInicial. An empty one leaves the previous list
			// in place.
			menuInicial = menuLista;
		}
		else
		{
			menuLista = null;
		}
		
		return menuLista;
	}
	
	
	@Override
	public void selectItem(boolean isSubMenu, final int id)
	{
		try
		{
			//Condición si no hay submenú y el id es diferente de -1.
			if(isSubMenu == false && id != -1)
			{
				//Marcar la opción seleccionada en el menú.
				((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).setMenuSelected(
						false, id);
				
				//Cerrar la vista del menú.
				mSlideMenu.close(true);				
			}
			else
			{
				//Se hace el call al método "getMenu" para obtener los items a agregar al menú.
				//Al método se le pasa el número de la categoría (pestaña donde se dio click)
				//Este método busca en la base de datos los elementos para dibujar el menu.
				((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).refreshMenu(
						getMenu(id), true);					
				
				if(id == -1)
				{
					((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).setMenuSelected(
							true, 0);
				}
				else
				{
					((LeftMenuFragment)getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment)).setMenuSelected(
							true, id);
				}
			}
			
			String action = "";
			
			// If several items share the id, the last one wins. An id not in menuInicial leaves
			// the action empty.
			for (int i = 0; i < menuInicial.size(); i++)
				if(menuInicial.get(i).getId() == id)
					action = menuInicial.get(i).getAction();
			
			//Nos aseguramos que no se dibuje un item con id inválido.
			if(id == -1)
				action = "";			

			
			// The action must start with "/": split puts "" at index 0 and the type at index 1.
			// For example, "/clubes/12/3" gives ["", "clubes", "12", "3"].
			if(!action.equals(""))
			{
				//Separamos el action por "/": el primer segmento es el tipo
				//y el resto los parámetros.
				String[] actionUrl = action.split("/");
				
				String urlConcatenado = "";
				// The rebuilt string keeps the type segment. "/clubes/12/3" becomes
				// "/clubes/12/3/", then "/clubes/12/3" after the trim below. A bare "/home" has
				// length 2 and leaves it "".
				if(actionUrl.length > 2)
				{				
					//Concatenar el URL para formar uno solo. Este sería cuando el action contenga más de 1 parámetro para solicitar.
					urlConcatenado = "/";
					for (int i = 1; i < actionUrl.length; i++) 
					{
						urlConcatenado = urlConcatenado.concat(actionUrl[i]);
						urlConcatenado = urlConcatenado.concat("/");
					}				
				}
				//Si el concatenado termina en / lo quitamos.
				if(urlConcatenado.length() > 1)
					urlConcatenado = urlConcatenado.substring(0, urlConcatenado.length() -1);
				
				//Asignar al item del menú el Fragment correspondiente.	
				if(actionUrl[1].toUpperCase().equals("HOME"))
				{
					System.out.println("VideoFragment: Lllego aqui. 2");
					//Lanzar el fragment de inicio.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(), "home").commit();
					adView.loadAd(new AdRequest.Builder().build());
				}
				else if(actionUrl[1].toUpperCase().equals("TV"))
				{
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new ProgramacionFragment()).commit();
					adView.loadAd(new AdRequest.Builder().build());
				}
				else if(actionUrl[1].toUpperCase().equals("CLUBES"))
				{
					//Lanzar el fragment para dibujar la lista de clubes en el menú.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new ClubesFragment(urlConcatenado)).commit();	
					adView.loadAd(new AdRequest.Builder().build());
				}
				else if(actionUrl[1].toUpperCase().equals("GALLERY"))
				{
					//Lanzar el fragment para dibujar las imagenes en el menú.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new ImagenesFragment(urlConcatenado)).commit();
					Analytics.eventByName(this, "imagenes", "galeria_id", urlConcatenado);
					adView.loadAd(new AdRequest.Builder().build());
				}
				else if(actionUrl[1].toUpperCase().equals("VIDEOS"))
				{
					System.out.println("VideoFragment: Lllego aqui. 3");
					//Lanzar el fragment para dibujar los videos en el menú.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new VideosFragment(urlConcatenado)).commit();
					adView.loadAd(new AdRequest.Builder().build());
				}
				else if(actionUrl[1].toUpperCase().equals("TWEET"))
				{
					//Lanzar el fragment para dibujar el feed de twitter.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new TweetFragment()).commit();
					adView.loadAd(new AdRequest.Builder().build());
				}
				else if(actionUrl[1].toUpperCase().equals("MATCHES") || actionUrl[1].toUpperCase().equals("MAM"))
				{
					//Lanzar el fragment del minuto a minuto del partido.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new MinutoAMinutoFragment(urlConcatenado, "", false, false, null, 0)).commit();
					Analytics.eventByName(this, "fixture", "fixture_id", urlConcatenado);
				}
				else if(actionUrl[1].toUpperCase().equals("ZONA"))
				{
					//Lanzar el fragment para dibujar los partidos según la zona.
					//Aqui se le esta pasando el ID de la zona al ViewPager, para que el mismo
					//obtenga la información.
					getSupportFragmentManager().beginTransaction().replace(R.id.container,
							new FragmentStatePagerSupport(id)).commit();
					adView.loadAd(new AdRequest.Builder().build());
				}		
				else if(actionUrl[1].toUpperCase().equals("STATS"))
				{
					//Lanzar el fragment para dibujar las estadísticas generales.
					getSupportFragmentManager().beginTransaction().replace(R.id.container,
							new EstadisticasFragment(urlConcatenado)).commit();
					Analytics.eventByName(this, "tabla posiciones", "tabla_id", urlConcatenado);
				}
				else if (actionUrl[1].toUpperCase().equals("URL")) 
				{
					// Drops the five characters of "/url/". For example, "/url/abc" gives "abc".
					String url = urlConcatenado.substring(5);
					getSupportFragmentManager().beginTransaction().replace(R.id.container, WebviewFragment.createFragment(url)).commit();					
					Analytics.eventByName(this, "webview", "webview_id", urlConcatenado);
					
				}
			}
			else
			{
				System.out.println("VideoFragment: Lllego aqui. 2");
				//Lanzar el fragment de inicio.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(), "home").commit();				
				
			}			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}	
	
}
