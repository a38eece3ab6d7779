/*
 * Declares a serializable type that has no fields, constructors or methods of its own.
 */
package com.hq.news.domain;

import java.io.Serializable;

public class Chanel implements Serializable{
}
