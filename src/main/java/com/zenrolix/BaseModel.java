/*
 * Empty abstract base class with no members of its own.
 */
package com.zenrolix;

public abstract class BaseModel {
}
