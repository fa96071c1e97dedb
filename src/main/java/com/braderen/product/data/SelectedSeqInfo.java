/*
 * Holds the sequence type a panel is built with, fixed at construction.
 */
package com.braderen.product.data;

public class SelectedSeqInfo {

	// 0 nucleotide, 1 protein
	private int seqType;

	public SelectedSeqInfo(int seqType) {
		this.seqType = seqType;
	}

	public int getSeqType() {
		return seqType;
	}
}
