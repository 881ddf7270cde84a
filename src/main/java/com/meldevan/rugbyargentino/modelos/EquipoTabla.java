/*
 * Holds one standings row as plain getters and setters. TablaAdapter uses grupo both as the sticky
 * header text and, through its hash, as the header id. The int columns are turned into text before
 * display. GF is already text and is shown as stored.
 */
package com.meldevan.rugbyargentino.modelos;

/**
 * A row of a zone's standings. GF holds the bonus points as text and GC the points.
 */
public class EquipoTabla {

	private String grupo;
	/**
	 * Kept apart from posicion, which is what the table row displays.
	 */
	private int order;
	private int posicion;
	private String nombre;
	private int PJ;
	private int PG;
	private int PE;
	private int PP;
	private String GF;
	private int GC;
	/**
	 * Loaded as the row's crest, with a fallback icon when loading fails.
	 */
	private String imgUrl;

	public String getGrupo() { return grupo; }
	public void setGrupo(String grupo) { this.grupo = grupo; }

	public int getOrder() { return order; }
	public void setOrder(int order) { this.order = order; }

	public int getPosicion() { return posicion; }
	public void setPosicion(int posicion) { this.posicion = posicion; }

	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }

	public int getPJ() { return PJ; }
	public void setPJ(int PJ) { this.PJ = PJ; }

	public int getPG() { return PG; }
	public void setPG(int PG) { this.PG = PG; }

	public int getPE() { return PE; }
	public void setPE(int PE) { this.PE = PE; }

	public int getPP() { return PP; }
	public void setPP(int PP) { this.PP = PP; }

	public String getGF() { return GF; }
	public void setGF(String GF) { this.GF = GF; }

	public int getGC() { return GC; }
	public void setGC(int GC) { this.GC = GC; }

	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
