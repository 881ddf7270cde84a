package com.meldevan.rugbyargentino.modelos;

/**
 * An item of the featured pager: type 1 is a Noticia, type 2 a Video.
 */
public class ContenidoGaleria {

	private int type;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
