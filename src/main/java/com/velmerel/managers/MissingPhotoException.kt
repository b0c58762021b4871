/*
 * An exception type with no message or cause of its own.
 */
package com.velmerel.managers

class MissingPhotoException : Exception()
