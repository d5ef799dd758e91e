/*
 * Agent that, at startup, asks the directory facilitator for agents offering a "phd" service named
 * GetApplicationLIst and sends each one a REQUEST. The request's SL-encoded content is a
 * GetApplicationLIst action. It then prints the application sets that come back in INFORM replies.
 * setup registers the codec and ontology before adding any behaviour, since encoding requests and
 * decoding replies both depend on them. A one-shot behaviour does the search and sending once. A
 * cyclic behaviour drains the message queue for the rest of the agent's life.
 */
import PhdOnto2.PhdOnto2Ontology;
import PhdOnto2.impl.DefaultApplication;
import PhdOnto2.impl.DefaultGetApplicationLIst;

import jade.content.ContentElement;
import jade.content.lang.Codec;
import jade.content.lang.sl.SLCodec;
import jade.content.onto.Ontology;
import jade.content.onto.basic.Action;
import jade.content.onto.basic.Result;
import jade.core.AID;
import jade.core.Agent;
import jade.core.behaviours.CyclicBehaviour;
import jade.core.behaviours.OneShotBehaviour;
import jade.domain.DFService;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.domain.FIPAAgentManagement.SearchConstraints;
import jade.domain.FIPAAgentManagement.ServiceDescription;
import jade.domain.FIPAException;
import jade.lang.acl.ACLMessage;
import jade.util.leap.HashSet;
import jade.util.leap.Iterator;
import jade.util.leap.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public class AgentRequester extends Agent {
	private HashSet receivedRequests = new HashSet();
	private HashSet myApplications   = new HashSet();
	private Codec codec = new SLCodec();
	private Ontology ontology = PhdOnto2Ontology.getInstance();
	/**
	 * Static, so every instance's setup writes the same field; it holds the platform line
	 * separator.
	 */
	public static String  newline;
	private Logger logger;

	protected void setup() {


	try{
		newline = System.getProperty("line.separator");
		// Put into the thread context before the logger is created, so log lines from this thread
		// carry the agent's name under ROUTINGKEY.
		ThreadContext.put("ROUTINGKEY", this.getName());
	logger=LogManager.getLogger(this.getName());



	}catch(Exception e){
		System.err.println("ErrorE FILE: "+e.getMessage());
	}

	// register ontology and language
	getContentManager().registerLanguage(codec);
	// Must happen before the behaviours run: fillContent and extractContent both look up this
	// language and ontology.
	getContentManager().registerOntology(ontology);


		// Must equal the name a service agent registered; AgentService registers this same string
		// unless it is given a first argument.
		String serviceName="GetApplicationLIst";

		addBehaviour(new OneShotBehaviour(this) {
			public void action() {
				Action requestAction = new Action();
				// The action's actor is this agent's own AID, built from its local name.
				requestAction.setActor(new AID(myAgent.getLocalName(), AID.ISLOCALNAME)); 
				requestAction.setAction(new DefaultGetApplicationLIst());

				try {
					DFAgentDescription template = new DFAgentDescription();
					ServiceDescription templateSd = new ServiceDescription();
					templateSd.setType( "phd");
					templateSd.setName( serviceName);
					template.addServices(templateSd);


					SearchConstraints sc = new SearchConstraints();
					// Caps the search at ten providers; any further matches are not contacted.
					sc.setMaxResults (new Long(10));
					// Waits for the DF's answer; a FIPAException here skips all sending and lands
					// in the outer catch.
					DFAgentDescription[] results = DFService.search(this.getAgent(), template, sc);
					ACLMessage msg;

					// With zero results nothing is sent, and because the behaviour is one-shot the
					// search is never retried.
					if (results.length>0){
						for (int i = 0; i < results.length; ++i) {
							DFAgentDescription dfd = results[i];
							AID provider = dfd.getName();
							// The same agent may provide several services; we are only interested
							// in the right "phd" service
							Iterator it = dfd.getAllServices();
							while (it.hasNext()) {
								ServiceDescription sd = (ServiceDescription) it.next();
								System.out.println("New Service (by local DF) \"" + sd.getName() + "\" provided by agent " + provider.getName());
								// Only an exact name match gets a request; one provider listing
								// the service twice gets two requests.
								if (sd.getName().equals(serviceName)) {
									msg = new ACLMessage(ACLMessage.REQUEST);
									//	aggiungo il ricevente del messaggio
									msg.addReceiver(provider);


									msg.setLanguage(codec.getName());
									msg.setOntology(ontology.getName());
									try {

										// Let JADE convert from Java objects to string
										getContentManager().fillContent(msg, requestAction); 
										send(msg);
										System.out.println("send request for "+sd.getName()+" to: "+provider.getName());
									}
									catch (Exception ef) { ef.printStackTrace(); }


								}
							}
						}
						System.out.println("************");
					}
				}
				catch (FIPAException fe) { System.out.println("errore (timeout"); }


			}
		} );

		// Add the behaviour handling the replies from service agents
		addBehaviour(new CyclicBehaviour(this) {
			public void action() {
				try{
					// receive() does not wait: it returns null when the queue is empty, which
					// leads to block() below.
					ACLMessage msg = receive();
					if (msg!=null) {
						System.out.println("I'm "+myAgent.getName()+", received message: "  + msg.getContent() + " da "+msg.getSender());
						if (msg.getContent() != null)
							if (	msg.getPerformative() == ACLMessage.INFORM) {
								ContentElement ce = null;
								try {
									ce = myAgent.getContentManager().extractContent(msg);
									if (ce instanceof Result) {
										Result result = (Result) ce;
										// Get Result value
										if(result.getValue() instanceof Set
												&& !((HashSet) result.getValue()).isEmpty()
												&& ((HashSet) result.getValue()).toArray()[0] instanceof DefaultApplication){
											System.out.println(java.util.Arrays.toString(((HashSet) result.getValue()).toArray()));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}



							}

					}
					else {
						// Suspends this behaviour until a new message arrives, instead of polling
						// in a busy loop.
						block();
					}
				}catch(Exception e){
					// Any exception thrown during handling is logged at trace level and the
					// message is lost.
					logger.trace("would dead because "+e.getMessage());
				}
			} } );
		}
	}
