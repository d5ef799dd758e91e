/*
 * Builds one shared JADE ontology over the basic ontology. It registers a Failure concept with a
 * Crash sub-schema, an Application concept with an optional string name and any number of
 * failures, and an agent action with no slots. Each schema is bound to a class, so the reflective
 * introspector can turn message content into those objects and back.
 */
package PhdOnto2;

import jade.content.onto.BasicOntology;
import jade.content.onto.Ontology;
import jade.content.onto.OntologyException;
import jade.content.onto.ReflectiveIntrospector;
import jade.content.schema.AgentActionSchema;
import jade.content.schema.ConceptSchema;
import jade.content.schema.ObjectSchema;
import jade.content.schema.PrimitiveSchema;

/**
 * The "PhdCourse2" ontology: applications with their failures, and the action that asks for them.
 */
public class PhdOnto2Ontology extends Ontology {
	public static final String ONTOLOGY_NAME = "PhdCourse2";

	/**
	 * Created once when the class loads, so getInstance hands every caller the same object.
	 */
	private static final Ontology theInstance = new PhdOnto2Ontology();

	public static Ontology getInstance() {
		return theInstance;
	}

	private PhdOnto2Ontology() {
		super(ONTOLOGY_NAME, BasicOntology.getInstance(), new ReflectiveIntrospector());
		try {
			ConceptSchema failureSchema = new ConceptSchema("Failure");
			add(failureSchema, Failure.class);
			ConceptSchema crashSchema = new ConceptSchema("Crash");
			// Crash extends Failure, so a DefaultCrash may fill the has_failures slot, which is
			// typed as Failure.
			crashSchema.addSuperSchema(failureSchema);
			add(crashSchema, PhdOnto2.impl.DefaultCrash.class);
			ConceptSchema applicationSchema = new ConceptSchema("Application");
			applicationSchema.add("hasApplicationName", (PrimitiveSchema) getSchema(BasicOntology.STRING), ObjectSchema.OPTIONAL);
			// Cardinality 0 to unlimited: an application with no failures is valid.
			applicationSchema.add("has_failures", failureSchema, 0, ObjectSchema.UNLIMITED);
			add(applicationSchema, PhdOnto2.impl.DefaultApplication.class);
			add(new AgentActionSchema("GetApplicationLIst"), PhdOnto2.impl.DefaultGetApplicationLIst.class);
		}
		catch (OntologyException oe) {
			// The exception is only printed, so the instance still exists but lacks every schema
			// after the failing add.
			oe.printStackTrace();
		}
	}
}
