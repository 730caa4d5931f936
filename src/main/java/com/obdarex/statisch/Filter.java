/*
 * Applies exponential low-pass smoothing in place: each output element moves by alpha toward its
 * input, from index 0 or from start; with a null output the input is returned unchanged.
 */
package com.obdarex.statisch;

public class Filter {
	
	public static float[] lowPass(float[] input, float[] output, float alpha){
		if(output != null){
		for (int i = 0; i < input.length; i++){
			output[i] = output[i] + alpha*(input[i]-output[i]);
		}
		input = output;
		}
		return input;
	}
	
	public static float[] lowPass(float[] input, float[] output, int start ,float alpha){
		if(output != null){
		for (int i = start; i < input.length; i++){
			output[i] = output[i] + alpha*(input[i]-output[i]);
		}
		input = output;
		}
		return input;
	}

}
