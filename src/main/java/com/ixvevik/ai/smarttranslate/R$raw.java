/*
 * Holds one raw-resource id, with type byte 0x0d and entry index zero.
 */
package com.ixvevik.ai.smarttranslate;

public final class R$raw {
	public static final int ksad_detail_loading_amin_new = 0x7f0d0000;

	private R$raw() {}
}
