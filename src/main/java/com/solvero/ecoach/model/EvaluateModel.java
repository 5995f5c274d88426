/*
 * Declares an empty class with no fields or methods.
 */
package com.solvero.ecoach.model;

public class EvaluateModel {
}
