/*
 * Saved items of one scene layer, as PassiveItemInfo in entity order.
 */
package com.dordezo.manicmechanics.info;

import java.util.ArrayList;

public class LayerInfo {
	public ArrayList items = new ArrayList();
}
