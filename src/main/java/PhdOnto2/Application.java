package PhdOnto2;

import jade.content.Concept;

/** An application, known by its name, with the failures it has had. */
public interface Application extends Concept {
	void setHasApplicationName(String value);

	void addHas_failures(Failure elem);
}
