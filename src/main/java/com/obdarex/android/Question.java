/*
 * Holds one multiple-choice item as it is parsed from the quiz file: question text, answer values,
 * calculation text and the 1-based position of the correct answer.
 */
package com.obdarex.android;

import java.util.ArrayList;

public class Question 
{
	private ArrayList<Float> list = new ArrayList<Float>();
	private String frage;
	private String rechenweg;
	private int antwortPosition;
	
	
	
	/**
	 * Returns the internal list itself, so callers add answers to it in place.
	 */
	public ArrayList<Float> getAntwortListe() 
	{
		return list;
	}
	
	public String getFrage() 
	{
		return frage;
	}
	
	public void setFrage(String frage) 
	{
		this.frage = frage;
	}
	
	public String getRechenweg() 
	{
		return rechenweg;
	}
	
	public void setRechenweg(String rechenweg) 
	{
		this.rechenweg = rechenweg;
	}
	
	/**
	 * The position is 1-based: callers compare it with radio ids 1..5 and subtract 1 before
	 * indexing the answer list.
	 */
	public int getAntwortPosition() 
	{
		return antwortPosition;
	}

	public void setAntwortPosition(int antwortPosition) 
	{
		this.antwortPosition = antwortPosition;
	}
}
