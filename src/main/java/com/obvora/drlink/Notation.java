/*
 * Holds a win count plus the opponent's rating, name and country.
 */
package com.obvora.drlink;

public class Notation {

	public int iWin;
	public int oppRating;

	public String oppName;
	public int oppCountry;

	public void init(){
	}


}
