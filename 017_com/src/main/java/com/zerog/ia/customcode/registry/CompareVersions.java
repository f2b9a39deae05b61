package com.zerog.ia.customcode.registry;

import java.util.StringTokenizer;

/**
 * Compares two versions shaped like "<letter><n>.<n>.<n> build <n>", letters ordered a < b < v;
 * getResult reports the outcome.
 */
public class CompareVersions {

	private int _correctResult; // for testing
	
	
	private int _greater; // 0 == equal, 1 == true, 2 == false
	/**
	 * Static, so the counter is shared by every instance and numbers comparisons for toString.
	 */
	private static int _test = 0;
	private int _uniqueTest = 0;

	private boolean _donePrefixCheck = false;
	private boolean _doneSecondPlaceCheck = false;
	private boolean _doneThirdPlaceCheck = false;
	private boolean _checkBuildPlace = false;
	private boolean _exactSameValue = false;
	
	
	/**
	 * Constructor takes in two version names and 
	 * determines if the first version id greater than the second version
	 * @param v1
	 * @param v2
	 */
	public CompareVersions(String v1, String v2){

		// for testing
		_test++;
		_uniqueTest = _test;
		
		v1 = v1.toLowerCase();
		v2 = v2.toLowerCase();

		// simulate the scenario when there is no build string
		if ( v1.indexOf("build") == -1 ) v1 = v1 + " build 0" ;
		if ( v2.indexOf("build") == -1 ) v2 = v2 + " build 0" ;
		
		compare(v1, v2);
	}

	/*
	 * same as above except that the correct result it provided as well for testing
	 */
	public CompareVersions(String v1, String v2, int correctResult){

		_correctResult = correctResult;
		
		// for testing
		_test++;
		_uniqueTest = _test;

		v1 = v1.toLowerCase();
		v2 = v2.toLowerCase();

		// simulate the scenario when there is no build string
		if ( v1.indexOf("build") == -1 ) v1 = v1 + " build 0" ;
		if ( v2.indexOf("build") == -1 ) v2 = v2 + " build 0" ;
		
		compare(v1, v2);
	}
	

	
	/**
	 * return 1 if the first version is greater, -1 if the second is greater, 0 otherwise
	 */
	public int getResult(){
		if ( _greater == 1 )
			return 1;
		else {
			if ( _greater == 2 ){
				return -1;
			}
			else {
				return 0;
			}
		}
	}
	
	
	
	/**
	 * Does the actual comparison
	 * 
	 * @param v1
	 * @param v2
	 */
	public void compare(String v1, String v2){

		// extract the two parts the 1. v#.#.# 2. build ##
		String v1_vPart = v1.substring(0, v1.indexOf("build"));
		String v2_vPart = v2.substring(0, v2.indexOf("build"));
		
		// Everything after the five letters of "build", e.g. " 12"; the check methods trim before
		// parsing.
		String v1_buildPart = v1.substring(v1.indexOf("build")+5);
		String v2_buildPart = v2.substring(v2.indexOf("build")+5);

		StringTokenizer v1_toks = new StringTokenizer(v1_vPart, ".");
		StringTokenizer v2_toks = new StringTokenizer(v2_vPart, ".");
		
		// Each pass consumes one token pair and the flags pick the stage: prefix, second place,
		// third place, then build. The first difference or running out of tokens ends the loop;
		// tokens past the third are never read.
		while ( v1_toks.hasMoreTokens() && v2_toks.hasMoreTokens() ){

			if ( !_donePrefixCheck ){
				if ( !checkPrefix(v1_toks.nextToken(), v2_toks.nextToken() ) ) break;
			}
			else if ( !_doneSecondPlaceCheck ){
				if ( !checkSecondPlace(v1_toks.nextToken(), v2_toks.nextToken() ) )
				break;
			}
			else if ( !_doneThirdPlaceCheck ){
				if ( checkThirdPlace(v1_toks.nextToken(), v2_toks.nextToken() ) )
					checkbuildPlace(v1_buildPart, v2_buildPart);
				else break;
			}
			else break;
				
		}
	}


	/**
	 * Equal builds mark an exact match and leave _greater at 0.
	 */
	public boolean checkbuildPlace(String part1, String part2){
		
		int P1 = Integer.parseInt(part1.trim());
		int P2 = Integer.parseInt(part2.trim());
		
		if ( P1 > P2 ){
			_greater =1;
			return false;
		}
		else {
			if ( P2 > P1 ){
				_greater = 2;
				return false;
			}
		}
		_checkBuildPlace = true;
		_greater = 0;
		_exactSameValue = true;
		return true;
	}
	
	
	public boolean checkThirdPlace(String part1, String part2){
		
		int P1 = Integer.parseInt(part1.trim());
		int P2 = Integer.parseInt(part2.trim());
		
		if ( P1 > P2 ){
			_greater =1;
			return false;
		}
		else {
			if ( P2 > P1 ){
				_greater = 2;
				return false;
			}
		}
		_doneThirdPlaceCheck = true;
		return true;
	}

	public boolean checkSecondPlace(String part1, String part2){
		
		int P1 = Integer.parseInt(part1.trim());
		int P2 = Integer.parseInt(part2.trim());
		
		if ( P1 > P2 ){
			_greater = 1;
			return false;
		}
		else {
			if ( P2 > P1 ){
				_greater = 2;
				return false;
			}
		}
		_doneSecondPlaceCheck = true;
		return true;
	}
	
	/**
	 * Differing letters a, b and v decide at once; same or other letters fall through to the
	 * number after the letter, e.g. "v2" vs "v10" sets _greater to 2. A non-numeric remainder
	 * throws NumberFormatException.
	 */
	public boolean checkPrefix(String v1, String v2){
		
		char P1 = v1.charAt(0);
		char P2 = v2.charAt(0);
		
		if ( P1 == 'a' && P2 == 'b' ) {_greater =2;return false;}
		if ( P1 == 'a' && P2 == 'v' ) {_greater =2;return false;}
		
		if ( P1 == 'b' && P2 == 'a' ) {_greater =1;return false;}
		if ( P1 == 'b' && P2 == 'v' ) {_greater =2;return false;}

		if ( P1 == 'v' && P2 == 'a' ) {_greater =1;return false;}
		if ( P1 == 'v' && P2 == 'b' ) {_greater =1;return false;}
		
		int prefix_v1 = Integer.parseInt(v1.substring(1).trim());
		int prefix_v2 = Integer.parseInt(v2.substring(1).trim());
		
		if ( prefix_v1 > prefix_v2 ){
			_greater =1;
			return false;
		}
		else {
			if ( prefix_v2 > prefix_v1 ){
				_greater =2;
				return false;
			}
		}
		_donePrefixCheck = true;
		return true;
	}	
	
	public String toString(){
		return new String("Result of test->" + _uniqueTest + "=" + _greater + "Code Result:" + ( _greater == _correctResult) );
	}
	
	
	
public static void main(String[] args) {

	new CompareVersions("1.1.1.1", "1.1.1.2");
}

}
