/*
 * Holds one article as plain fields. It extends the Serializable ContenidoGaleria, so it can
 * travel inside fragment arguments together with its related articles. titulo2 is what the
 * related-article rows show as the category, and foto is the photo URL they load.
 */
package com.meldevan.rugbyargentino.modelos;

import java.util.ArrayList;

/**
 * A news article. id is the server id; tiempo is the date text as stored ("dd.MM.yyyy | HH:mm").
 */
public class Noticia extends ContenidoGaleria {

	private long id;
	private String titulo;
	private String titulo2;
	private String titulo3;
	private String descripcion;
	private String link;
	private String foto;
	private String tiempo;
	/**
	 * Starts as an empty list, so getRelacionadas returns an empty list rather than null until a
	 * setter replaces it.
	 */
	private ArrayList<Noticia> relacionadas = new ArrayList<Noticia>();

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }

	public String getTitulo() { return titulo; }
	public void setTitulo(String titulo) { this.titulo = titulo; }

	public String getTitulo2() { return titulo2; }
	public void setTitulo2(String titulo2) { this.titulo2 = titulo2; }

	public String getTitulo3() { return titulo3; }
	public void setTitulo3(String titulo3) { this.titulo3 = titulo3; }

	public String getDescripcion() { return descripcion; }
	public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }

	public String getFoto() { return foto; }
	public void setFoto(String foto) { this.foto = foto; }

	public String getTiempo() { return tiempo; }
	public void setTiempo(String tiempo) { this.tiempo = tiempo; }

	public ArrayList<Noticia> getRelacionadas() { return relacionadas; }
	/**
	 * Keeps the given list by reference, so later changes to it show through this article.
	 */
	public void setRelacionadas(ArrayList<Noticia> relacionadas) { this.relacionadas = relacionadas; }
}
