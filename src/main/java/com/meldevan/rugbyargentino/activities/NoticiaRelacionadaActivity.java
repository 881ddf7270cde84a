package com.meldevan.rugbyargentino.activities;

/**
 * Detail of a related article: DetalleNoticiaActivity's screen for the stored article whose server
 * id comes in the long extra "id", with its own related articles and shares.
 */
public class NoticiaRelacionadaActivity extends DetalleNoticiaActivity {
}
