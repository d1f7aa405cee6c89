/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

import java.util.AbstractList;
import java.util.List;

/**
 * Content lists whose every added element is checked by a predicate.
 */
public class PredicatedLists {

	/** Checks one element; throws an unchecked exception to reject it. */
	public interface Predicate {
		void check(Object object);
	}

	private PredicatedLists() {
	}

	/** A view of the list that checks every element put into it. */
	public static List create(MarshallableObject owner, Predicate predicate, List list) {
		return new PredicatedList(owner, predicate, list, false);
	}

	/** As create, and every change invalidates the owner. */
	public static List createInvalidating(MarshallableObject owner, Predicate predicate, List list) {
		return new PredicatedList(owner, predicate, list, true);
	}

	private static class PredicatedList extends AbstractList {

		private final MarshallableObject owner;
		private final Predicate predicate;
		private final List list;
		private final boolean invalidating;

		PredicatedList(MarshallableObject owner, Predicate predicate, List list, boolean invalidating) {
			this.owner = owner;
			this.predicate = predicate;
			this.list = list;
			this.invalidating = invalidating;
		}

		public Object get(int index) {
			return list.get(index);
		}

		public int size() {
			return list.size();
		}

		public Object set(int index, Object element) {
			predicate.check(element);
			Object old = list.set(index, element);
			changed();
			return old;
		}

		public void add(int index, Object element) {
			predicate.check(element);
			list.add(index, element);
			modCount++;
			changed();
		}

		public Object remove(int index) {
			Object old = list.remove(index);
			modCount++;
			changed();
			return old;
		}

		private void changed() {
			if (invalidating)
				owner.invalidate();
		}
	}
}
