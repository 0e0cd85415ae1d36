/*
 * Empty subclass of UtilityBase that adds no members of its own.
 */
package app.util.sequence;

import app.base.UtilityBase;

public class SequenceBase extends UtilityBase {}
