/*
 * Agent that holds one application, "myApp1", carrying a crash failure. It publishes that
 * application through the DF under a "phd" service and answers GetApplicationLIst requests with an
 * INFORM containing a Result of its applications. setup builds the data and sets up logging and
 * the content language before it registers the service, and it adds the serving behaviour last.
 * The application set is filled only in setup and afterwards is only read when building replies.
 */
import PhdOnto2.Application;
import PhdOnto2.Failure;
import PhdOnto2.GetApplicationLIst;
import PhdOnto2.PhdOnto2Ontology;
import PhdOnto2.impl.DefaultApplication;
import PhdOnto2.impl.DefaultCrash;

import jade.content.Concept;
import jade.content.ContentElement;
import jade.content.lang.Codec;
import jade.content.lang.sl.SLCodec;
import jade.content.onto.Ontology;
import jade.content.onto.basic.Action;
import jade.content.onto.basic.Result;
import jade.core.Agent;
import jade.core.behaviours.CyclicBehaviour;
import jade.domain.DFService;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.domain.FIPAAgentManagement.ServiceDescription;
import jade.domain.FIPAException;
import jade.lang.acl.ACLMessage;
import jade.util.leap.HashSet;
import jade.util.leap.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public class AgentService extends Agent {
	/**
	 * Fixed after setup; each reply gets its own copy of these entries.
	 */
	private HashSet myApplications = new HashSet();
	private Codec codec = new SLCodec();
	private Ontology ontology = PhdOnto2Ontology.getInstance();
	public static String  newline;
	private Logger logger;
	protected void setup() {

		Application app1=new DefaultApplication();
		app1.setHasApplicationName("myApp1");
		myApplications.add(app1);
		Failure f1=new DefaultCrash();
		// The failure is attached to the application object that is already in the set.
		app1.addHas_failures(f1);
		try{


			newline = System.getProperty("line.separator");
			ThreadContext.put("ROUTINGKEY", this.getName());
			logger=LogManager.getLogger(this.getName());



		}catch(Exception e){
			System.err.println("ErrorE FILE: "+e.getMessage());
		}

		// register ontology and language
		getContentManager().registerLanguage(codec);
		getContentManager().registerOntology(ontology);


		String serviceName="GetApplicationLIst";
		Object[] args = getArguments();
		if (args != null && args.length > 0) {
			// The first start-up argument overrides the service name; a non-String argument makes
			// this cast throw.
			serviceName = (String) args[0];
		}


		System.out.println("Agent "+getName()+" registering service \""+serviceName+"\" of type phd");
		try {
			DFAgentDescription dfd = new DFAgentDescription();
			dfd.setName(getAID());
			ServiceDescription sd = new ServiceDescription();
			sd.setName(serviceName);
			sd.setType( "phd");
			// AgentRequester's search template sets only type and name, so these ontology and
			// language entries do not affect whether it finds this agent.
			sd.addOntologies("PhdCourse2");
			sd.addLanguages("fipa-sl");

			dfd.addServices(sd);

			// If registration fails, the error is printed and the serving behaviour is still
			// added, but searches will not find this agent.
			DFService.register(this, dfd);
		}
		catch (FIPAException fe) { fe.printStackTrace(); }

		// Add the behaviour serving queries from requester agents
		addBehaviour(new CyclicBehaviour(this) {
			public void action() {
				try{
					ACLMessage msg = receive();
					if (msg!=null) {
						System.out.println("I'm "+myAgent.getName()+", received message: "  + msg.getContent() + " from "+msg.getSender());
						if (msg.getContent() != null)
							if (	msg.getPerformative() == ACLMessage.REQUEST) {
								ContentElement ce = null;
								try {
									ce = myAgent.getContentManager().extractContent(msg);
									// Content that is not an Action fails this cast and is caught
									// below, so the sender gets no reply.
									Action aAction = (Action) ce;
									Concept action = aAction.getAction();
									if (action instanceof GetApplicationLIst) {
										
								

										// createReply addresses the original sender and carries
										// over the conversation fields.
										ACLMessage reply = msg.createReply();
										HashSet ret = new HashSet();

										Iterator it = myApplications.iterator();
										while (it.hasNext()) {
											ret.add(it.next());
										}
										// Pairs the requested action with the copied set, which is
										// how the requester recognises the answer.
										Result result = new Result(action, ret);

										getContentManager().fillContent(reply, result);
										reply.setPerformative(ACLMessage.INFORM);
										send(reply);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}



							}

					}
					else {
						// Suspends the behaviour until the next message arrives.
						block();
					}
				}catch(Exception e){
					logger.trace("would dead because "+e.getMessage());
				}
			} } );
	}
}
