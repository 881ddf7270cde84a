/*
 * Holds one entry of the videos list as plain fields with paired accessors. Unlike Video, it does
 * not extend ContenidoGaleria, so it cannot be used where a gallery item is expected.
 */
package com.meldevan.rugbyargentino.modelos;

/**
 * A row of the videos list; link is the YouTube video id.
 */
public class VideoVivo {

	private String link;
	/**
	 * Defaults to 0 until set.
	 */
	private long idServer;
	private String nombrePrograma;
	private String texto;
	private String imageQuality;

	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }

	public long getIdServer() { return idServer; }
	public void setIdServer(long idServer) { this.idServer = idServer; }

	public String getNombrePrograma() { return nombrePrograma; }
	public void setNombrePrograma(String nombrePrograma) { this.nombrePrograma = nombrePrograma; }

	public String getTexto() { return texto; }
	public void setTexto(String texto) { this.texto = texto; }

	public String getImageQuality() { return imageQuality; }
	public void setImageQuality(String imageQuality) { this.imageQuality = imageQuality; }
}
