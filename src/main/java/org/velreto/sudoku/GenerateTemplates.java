/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package org.velreto.sudoku;

public class GenerateTemplates
{
}
