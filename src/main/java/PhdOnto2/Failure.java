package PhdOnto2;

import jade.content.Concept;

/** A failure of an application. */
public interface Failure extends Concept {
}
