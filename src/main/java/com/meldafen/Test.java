/*
 * Creates or empties a file at a fixed path by opening a DataOutputStream on it and closing it at
 * once, printing any exception.
 */
package com.meldafen;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

public class Test {

	public static void main(String[] args) {

		try {
			new DataOutputStream(new FileOutputStream("/scard/data/test.ecg")).close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
