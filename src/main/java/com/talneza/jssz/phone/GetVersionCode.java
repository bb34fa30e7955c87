/*
 * Prints the fixed version string 1.3.6 to standard output when run.
 */
package com.talneza.jssz.phone;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.3.6");
	}
}
