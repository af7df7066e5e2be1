/* Stand-in for RapidMiner: the regular attributes of an example set, in their order, and its label. */
package com.rapidminer.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Attributes implements Iterable<Attribute> {
	private final List<Attribute> regular = new ArrayList<Attribute>();
	private Attribute label;

	public void addRegular(Attribute attribute) {
		regular.add(attribute);
	}

	public void setLabel(Attribute label) {
		this.label = label;
	}

	public Attribute getLabel() {
		return label;
	}

	public Iterator<Attribute> iterator() {
		return regular.iterator();
	}

	public Attribute[] createRegularAttributeArray() {
		return regular.toArray(new Attribute[regular.size()]);
	}
}
