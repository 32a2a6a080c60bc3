/*
 * Empty abstract root type; it declares no members, so subclasses carry everything they need.
 */
package com.zenrolix;

public abstract class BaseEvent {}
