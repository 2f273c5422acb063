package com.obvora.drlink.tool;

import java.util.Random;

/**
 * Builds the puzzle of (stage, difficulty): a random path through every cell of the
 * (5 + difficulty)-sided board, cut into 3 to 12 coloured pieces. Same arguments, same puzzle.
 */
public class Grid8x8Table {
	public static String getPuzzle(int stage, int difficulty) {
		int n = 5 + difficulty, len = n * n;
		Random r = new Random((stage * 31L + difficulty) * 0x9E3779B97F4A7C15L);
		// serpentine start, then backbite moves: join an end to a neighbour and reverse the loose part
		int[] p = new int[len];
		for (int i = 0; i < len; i++) {
			int y = i / n;
			p[i] = y * n + (y % 2 == 0 ? i % n : n - 1 - i % n);
		}
		for (int k = len * 20; k > 0; k--) {
			if (r.nextBoolean()) reverse(p, len);
			int e = p[0], x = e % n, y = e / n, v;
			switch (r.nextInt(4)) {
			case 0: v = x > 0 ? e - 1 : -1; break;
			case 1: v = x < n - 1 ? e + 1 : -1; break;
			case 2: v = y > 0 ? e - n : -1; break;
			default: v = y < n - 1 ? e + n : -1;
			}
			if (v < 0) continue;
			int j = 2;
			while (j < len && p[j] != v) j++;
			if (j < len) reverse(p, j);
		}
		// piece lengths: 3 each, the rest handed out one cell at a time in proportion to length
		int colors = n - 2 + r.nextInt(4);
		int[] l = new int[colors];
		java.util.Arrays.fill(l, 3);
		for (int sum = 3 * colors; sum < len; ) {
			int t = r.nextInt(sum), i = 0;
			while (t >= l[i]) t -= l[i++];
			if (l[i] < 50) { l[i]++; sum++; }
		}
		StringBuilder sb = new StringBuilder();
		sb.append(n < 10 ? (char) ('0' + n) : 'A').append(',').append(stage).append(',')
				.append(difficulty).append(',').append(colors);
		for (int c = 0, k = 0; c < colors; c++)
			for (int i = 0; i < l[c]; i++) sb.append(i == 0 ? ';' : ',').append(p[k++]);
		return sb.toString();
	}

	/** Reverses p[0..end-1]. */
	private static void reverse(int[] p, int end) {
		for (int i = 0, j = end - 1; i < j; i++, j--) {
			int t = p[i]; p[i] = p[j]; p[j] = t;
		}
	}
}
