package app.callbacks;

import android.graphics.Rect;

import app.util.FloatUtils;

/**
 * Each constant holds one shared mutable coordinate, so all crop code reads and writes a single
 * box. aspectRatio is width divided by height.
 */
public enum CropEdge {
	LEFT, TOP, RIGHT, BOTTOM;

	public float coord;

	/// Rescale this edge when the opposite dimension changes ratio.
	/// The anchor (opposite edge) stays fixed; this edge moves to
	/// maintain the target ratio.
	public final void rescale(float newRatio) {
		float L = LEFT.coord;
		float T = TOP.coord;
		float R = RIGHT.coord;
		float B = BOTTOM.coord;
		// Example: L=0, T=0, R=200, B=100 with ratio 2 puts LEFT at 200 - 100*2 = 0. A zero ratio
		// divides by zero for TOP and BOTTOM.
		switch (this) {
			case LEFT:
				coord = R - (B - T) * newRatio;
				break;
			case TOP:
				coord = B - (R - L) / newRatio;
				break;
			case RIGHT:
				coord = FloatUtils.addScaledDifference(B, T, newRatio, L);
				break;
			case BOTTOM:
				coord = T + (R - L) / newRatio;
				break;
		}
	}

	/// Move this edge to the given point. Within the snap radius it snaps to the
	/// matching side of the limit rect; otherwise it is kept at least 40 units
	/// away from the opposite edge, in both directions for the aspect ratio.
	public final void clampTo(float x, float y, float threshold, float aspectRatio, Rect limitRect) {
		// Ordinals 0-3 are LEFT, TOP, RIGHT, BOTTOM in declaration order; reordering the constants
		// breaks this dispatch.
		int ordinal = ordinal();
		float noUpperLimit = Float.POSITIVE_INFINITY;
		float horizontal;
		if (ordinal != 0) {
			float vertical;
			if (ordinal == 1) {
				vertical = limitRect.top;
				// Example for TOP: with bottom 300, ratio 0.5 and y 250, the width would be 25,
				// which is at most 40, so TOP is capped at 300 - 40/0.5 = 220.
				if (!(y - vertical < threshold)) {
					float bottom = BOTTOM.coord;
					float maxByHeight = bottom - 40.0F;
					vertical = Math.min(y,
							Math.min(!(y >= maxByHeight) ? Float.POSITIVE_INFINITY : maxByHeight,
							(bottom - y) * aspectRatio <= 40.0F ? bottom - 40.0F / aspectRatio : noUpperLimit));
				}
				coord = vertical;
				return;
			}
			float noLowerLimit = Float.NEGATIVE_INFINITY;
			if (ordinal != 2) {
				if (ordinal != 3) {
					return;
				}
				vertical = limitRect.bottom;
				if (!(vertical - y < threshold)) {
					float top = TOP.coord;
					float minByHeight = top + 40.0F;
					vertical = Math.max(y,
							Math.max((y - top) * aspectRatio <= 40.0F ? 40.0F / aspectRatio + top : noLowerLimit,
							!(y <= minByHeight) ? Float.NEGATIVE_INFINITY : minByHeight));
				}
				coord = vertical;
				return;
			}
			horizontal = limitRect.right;
			if (!(horizontal - x < threshold)) {
				float left = LEFT.coord;
				float minByWidth = left + 40.0F;
				horizontal = Math.max(x,
						Math.max(!(x <= minByWidth) ? Float.NEGATIVE_INFINITY : minByWidth,
						(x - left) / aspectRatio <= 40.0F ? aspectRatio * 40.0F + left : noLowerLimit));
			}
		} else {
			horizontal = limitRect.left;
			if (!(x - horizontal < threshold)) {
				float right = RIGHT.coord;
				float maxByWidth = right - 40.0F;
				horizontal = Math.min(x,
						Math.min(!(x >= maxByWidth) ? Float.POSITIVE_INFINITY : maxByWidth,
						(right - x) / aspectRatio <= 40.0F ? right - aspectRatio * 40.0F : noUpperLimit));
			}
		}
		coord = horizontal;
	}

	/// Check if snapping the given edge to the limit rect would push this edge,
	/// moved to keep the aspect ratio, past a limit.
	public final boolean wouldExceed(CropEdge edge, Rect limitRect, float aspectRatio) {
		float edgeCoord = edge.coord;
		float snapped;
		switch (edge) {
			case LEFT:
				snapped = limitRect.left;
				break;
			case TOP:
				snapped = limitRect.top;
				break;
			case RIGHT:
				snapped = limitRect.right;
				break;
			case BOTTOM:
				snapped = limitRect.bottom;
				break;
			default:
				snapped = edgeCoord;
				break;
		}
		// The snapped edge moves by delta, and the edge opposite it moves the other way by the
		// same amount. This edge is then recomputed to keep the ratio.
		float delta = snapped - edgeCoord;
		float left;
		float right;
		float top;
		float bottom;
		switch (this) {
			case LEFT:
				if (edge.equals(TOP)) {
					top = limitRect.top;
					bottom = BOTTOM.coord - delta;
				} else {
					if (!edge.equals(BOTTOM)) {
						// Only an edge perpendicular to this one is checked; the same or the
						// opposite edge always counts as exceeding.
						return true;
					}
					bottom = limitRect.bottom;
					top = TOP.coord - delta;
				}
				right = RIGHT.coord;
				left = right - (bottom - top) * aspectRatio;
				break;
			case TOP:
				if (edge.equals(LEFT)) {
					left = limitRect.left;
					right = RIGHT.coord - delta;
				} else {
					if (!edge.equals(RIGHT)) {
						return true;
					}
					right = limitRect.right;
					left = LEFT.coord - delta;
				}
				bottom = BOTTOM.coord;
				top = bottom - (right - left) / aspectRatio;
				break;
			case RIGHT:
				if (edge.equals(TOP)) {
					top = limitRect.top;
					bottom = BOTTOM.coord - delta;
				} else {
					if (!edge.equals(BOTTOM)) {
						return true;
					}
					bottom = limitRect.bottom;
					top = TOP.coord - delta;
				}
				left = LEFT.coord;
				right = FloatUtils.addScaledDifference(bottom, top, aspectRatio, left);
				break;
			case BOTTOM:
				if (edge.equals(LEFT)) {
					left = limitRect.left;
					right = RIGHT.coord - delta;
				} else {
					if (!edge.equals(RIGHT)) {
						return true;
					}
					right = limitRect.right;
					left = LEFT.coord - delta;
				}
				top = TOP.coord;
				bottom = (right - left) / aspectRatio + top;
				break;
			default:
				return true;
		}
		// The coordinates are hypothetical; no coord is changed by this check.
		return isOutside(top, left, bottom, right, limitRect);
	}

	/// True if the given box reaches outside the limit rect.
	public static boolean isOutside(float top, float left, float bottom, float right, Rect limitRect) {
		return top < limitRect.top || left < limitRect.left || bottom > limitRect.bottom || right > limitRect.right;
	}

	/// True if this edge lies closer than the given distance to its side of the limit rect.
	public final boolean isNearEdge(Rect limitRect, float distance) {
		// The distance is measured inward, so an edge already outside the rect gives a negative
		// value and counts as near.
		switch (this) {
			case LEFT:
				return coord - limitRect.left < distance;
			case TOP:
				return coord - limitRect.top < distance;
			case RIGHT:
				return limitRect.right - coord < distance;
			case BOTTOM:
				return limitRect.bottom - coord < distance;
			default:
				return false;
		}
	}

	/// Shift this edge by a delta value.
	public final void shift(float value) {
		coord += value;
	}

	/// Snap to the matching side of the limit rect. Returns the shift amount.
	public final float snapTo(Rect limitRect) {
		// Example: LEFT at 12 with a limit left of 0 returns -12.
		float originCoord = coord;
		switch (this) {
			case LEFT:
				coord = limitRect.left;
				break;
			case TOP:
				coord = limitRect.top;
				break;
			case RIGHT:
				coord = limitRect.right;
				break;
			case BOTTOM:
				coord = limitRect.bottom;
				break;
		}
		return coord - originCoord;
	}

}
