/*
 * Holds one team, filled field by field from a match's team JSON: the integer id, the display
 * name, the short alias and the crest image URL.
 */
package com.meldevan.rugbyargentino.modelos;

/**
 * A team: escudo is the crest image URL, iniciales the short alias.
 */
public class Equipo {

	private int id;
	private String nombre;
	private String escudo;
	private String iniciales;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }

	public String getEscudo() { return escudo; }
	public void setEscudo(String escudo) { this.escudo = escudo; }

	public String getIniciales() { return iniciales; }
	public void setIniciales(String iniciales) { this.iniciales = iniciales; }
}
