/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.zenrolix;

public abstract class BaseModel2 {}
