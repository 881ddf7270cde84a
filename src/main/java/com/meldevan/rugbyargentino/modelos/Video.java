/*
 * Carries a featured video as a gallery item, adding its own fields as plain getter and setter
 * pairs with no checks.
 */
package com.meldevan.rugbyargentino.modelos;

/**
 * A featured video; url is the YouTube video id.
 */
public class Video extends ContenidoGaleria {

	/**
	 * Unlike the long ids of the other models, this id is an int, so server values beyond the int
	 * range do not fit.
	 */
	private int id;
	private String titulo;
	private String descripcion;
	private String imageQuality;
	private String url;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getTitulo() { return titulo; }
	public void setTitulo(String titulo) { this.titulo = titulo; }

	public String getDescripcion() { return descripcion; }
	public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

	public String getImageQuality() { return imageQuality; }
	public void setImageQuality(String imageQuality) { this.imageQuality = imageQuality; }

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
