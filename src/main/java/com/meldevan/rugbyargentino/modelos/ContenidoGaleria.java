package com.meldevan.rugbyargentino.modelos;

import java.io.Serializable;

/**
 * An item of the featured pager: type 1 is a Noticia, type 2 a Video. Serializable, so a page
 * keeps its item in its arguments.
 */
public class ContenidoGaleria implements Serializable {

	/**
	 * It should be 1 or 2, as the class comment says, and it stays 0 until set.
	 */
	private int type;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
