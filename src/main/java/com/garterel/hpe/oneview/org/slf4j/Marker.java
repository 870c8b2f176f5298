package com.garterel.hpe.oneview.org.slf4j;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Markers (named objects) used to enrich log statements.
 */
public interface Marker extends Serializable {

  /**
   * This constant represents any marker, including a null marker.
   */
  String ANY_MARKER = "*";

  /**
   * This constant represents any non-null marker.
   */
  String ANY_NON_NULL_MARKER = "+";

  /**
   * Get the name of this Marker.
   * 
   * @return name of marker
   */
  public String getName();

  /**
   * Add a reference that the marker can hold.
   * 
   * @param reference a reference to another marker object.
   * @throws IllegalArgumentException if 'reference' is null or if the marker reference
   *                                  is 'this' instance
   */
  public void add(Marker reference);

  /**
   * Remove a marker reference.
   *
   * @param reference
   *                a marker reference to be removed
   * @return true if reference could be found and removed, false otherwise.
   */
  public boolean remove(Marker reference);

  /**
   * Does this marker have any references?
   *
   * @return whether this Marker has any references
   * @deprecated not meant to be used in production
   */
  @Deprecated
  public boolean hasChildren();

  /**
   * Does this Marker have references?
   *
   * @return true if this Marker has one or more references, false otherwise
   */
  public boolean hasReferences();

  /**
   * Returns an Iterator which can be used to iterate over the references of this marker.
   * Attempts to modify returned iterator (remove element) will result in an
   * UnsupportedOperationException.
   *
   * @return Iterator over the references of this marker
   */
  public Iterator<Marker> iterator();

  /**
   * Does this marker contain a reference to the 'other' marker?
   *
   * @param other marker
   * @return true, if this marker contains a reference to the 'other' marker or if this
   *         marker is itself 'other'
   * @throws IllegalArgumentException if the 'other' marker is null
   */
  public boolean contains(Marker other);

  /**
   * Does this marker directly contain a reference bearing the given name to
   * another marker?
   *
   *
   * @param name
   *                to check
   * @return true if this marker contain a marker having the given name, false
   *         otherwise.
   * @throws IllegalArgumentException
   *                 if 'name' is null
   */
  public boolean contains(String name);

  /**
   * Markers must override this method.
   * 
   * @param o other object
   * @return whether this marker equals the other object
   */
  public boolean equals(Object o);

  /**
   * Markers must override this method.
   * 
   * @return the hashcode for this Object
   */
  public int hashCode();
}
