/*
 * Empty Serializable base class; subclasses inherit only the marker interface.
 */
package com.gardelix.base.api;

import java.io.Serializable;

public class BaseRequest implements Serializable {

}
