/*
 * Program entry point; it only prints the program title and exits.
 */
package de.ti2010.mars.main;

public class Main
{
	public static void main(String[] args)
	{
		System.out.println("M.A.R.S.");
	}
}
