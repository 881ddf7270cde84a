/*
 * Holds one match as mutable fields, each read and written only through its own getter and setter
 * pair, with no checks or conversions between them. The start time is kept as text while
 * statusDate is a number, so comparing the two needs fechaInicio parsed first.
 */
package com.meldevan.rugbyargentino.modelos;

import java.util.ArrayList;

/**
 * A match. fechaInicio is the start as epoch seconds in text, statusDate the time of the last
 * status change in epoch seconds; eventos stays null unless set.
 */
public class Partido {

	/**
	 * Numeric ids default to 0 until set, so 0 cannot be told apart from an id that was never
	 * assigned.
	 */
	private long id;
	private long grupoId;
	private String estado;
	private String fechaInicio;
	private long statusDate;
	private String stage;
	/**
	 * Team references start null. The setters store the given object itself, not a copy, so later
	 * changes to that Equipo show through this match.
	 */
	private Equipo equipoLocal;
	private Equipo equipoVisitante;
	/**
	 * The score counters default to 0, so an unset score reads as 0 rather than as missing.
	 */
	private int golesLocal;
	private int golesVisitante;
	private int golesLocalExt;
	private int golesVisitanteExt;
	private ArrayList<String> eventos;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }

	public long getGrupoId() { return grupoId; }
	public void setGrupoId(long grupoId) { this.grupoId = grupoId; }

	public String getEstado() { return estado; }
	public void setEstado(String estado) { this.estado = estado; }

	public String getFechaInicio() { return fechaInicio; }
	public void setFechaInicio(String fechaInicio) { this.fechaInicio = fechaInicio; }

	public long getStatusDate() { return statusDate; }
	public void setStatusDate(long statusDate) { this.statusDate = statusDate; }

	public String getStage() { return stage; }
	public void setStage(String stage) { this.stage = stage; }

	public Equipo getEquipoLocal() { return equipoLocal; }
	public void setEquipoLocal(Equipo equipoLocal) { this.equipoLocal = equipoLocal; }

	public Equipo getEquipoVisitante() { return equipoVisitante; }
	public void setEquipoVisitante(Equipo equipoVisitante) { this.equipoVisitante = equipoVisitante; }

	public int getGolesLocal() { return golesLocal; }
	public void setGolesLocal(int golesLocal) { this.golesLocal = golesLocal; }

	public int getGolesVisitante() { return golesVisitante; }
	public void setGolesVisitante(int golesVisitante) { this.golesVisitante = golesVisitante; }

	public int getGolesLocalExt() { return golesLocalExt; }
	public void setGolesLocalExt(int golesLocalExt) { this.golesLocalExt = golesLocalExt; }

	public int getGolesVisitanteExt() { return golesVisitanteExt; }
	public void setGolesVisitanteExt(int golesVisitanteExt) { this.golesVisitanteExt = golesVisitanteExt; }

	public ArrayList<String> getEventos() { return eventos; }
	/**
	 * The caller's list is kept itself, so adding to the list returned by getEventos changes this
	 * match's events.
	 */
	public void setEventos(ArrayList<String> eventos) { this.eventos = eventos; }
}
