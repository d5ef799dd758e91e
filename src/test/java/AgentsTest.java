/*
 * Each test starts a fresh JADE main container on loopback without a message transport, launches
 * agents by class name, and polls the captured standard output for expected lines before
 * asserting. Output goes to one shared buffer, which is cleared before each test. The nested
 * Sender agent orders events: it waits until the DF lists enough "phd" services, sends its
 * messages, and prints which of them got replies.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jade.core.AID;
import jade.core.Agent;
import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.core.behaviours.CyclicBehaviour;
import jade.domain.DFService;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.domain.FIPAAgentManagement.ServiceDescription;
import jade.lang.acl.ACLMessage;
import jade.wrapper.ContainerController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the agents on an in-process JADE platform on loopback and reads back what they print. */
public class AgentsTest {
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Incremented per test, so platforms use ports 1299, 1300 and so on.
	 */
	private static int port = 1299;
	private ContainerController platform;

	@BeforeClass
	public static void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	@Before
	public void startPlatform() {
		out.reset();
		Profile profile = new ProfileImpl("127.0.0.1", port++, null);
		profile.setParameter(Profile.LOCAL_HOST, "127.0.0.1");
		profile.setParameter("nomtp", "true");
		platform = Runtime.instance().createMainContainer(profile);
	}

	@After
	public void stopPlatform() throws Exception {
		platform.getPlatformController().kill();
	}

	@Test
	public void requesterGetsTheApplicationsOfTheDefaultServiceOnly() throws Exception {
		start("app1", "AgentService");
		start("app2", "AgentService", "OtherService");
		// Sender waits for two "phd" services, then prints "ready sent"; the requester starts only
		// afterwards, so its DF search sees both providers.
		start("ready", Sender.class.getName(), 2);
		await("ready sent");
		start("req", "AgentRequester");
		// DefaultApplication gives "[" + "myApp1" + " " + "[Crash]" + "]" = "[myApp1 [Crash]]",
		// wrapped in the outer list's brackets.
		await("[[myApp1 [Crash]]]");
		assertTrue(out.toString().contains("send request for GetApplicationLIst to: app1@"));
		assertFalse(out.toString().contains("to: app2@"));
	}

	@Test
	public void onlyAGoodRequestGetsAReplyAndNoProviderGetsNoRequest() throws Exception {
		start("lonely", "AgentRequester");
		// A first argument of 0 means Sender sends at once, without waiting for any service.
		start("poke", Sender.class.getName(), 0, message(ACLMessage.INFORM, "lonely", null, "poke"));
		// The requester reads messages only after its search of the DF is done.
		await("I'm lonely@");
		assertFalse(out.toString().contains("send request"));

		// SL content naming the GetApplicationLIst action, with s as the acting agent.
		String good = "((action (agent-identifier :name s) (GetApplicationLIst)))";
		start("app1", "AgentService");
		// Waits for app1's service, then sends four messages in order; only the last is a REQUEST
		// carrying a well-formed action. Their reply-with tags show up in the printed replies.
		start("s", Sender.class.getName(), 1,
				message(ACLMessage.INFORM, "app1", good, "inform"),
				message(ACLMessage.REQUEST, "app1", null, "empty"),
				message(ACLMessage.REQUEST, "app1", "((result (GetApplicationLIst) (set)))", "noaction"),
				message(ACLMessage.REQUEST, "app1", good, "good"));
		await("s got reply to good");
		// (?s) lets . match newlines, so the pattern spans every printed line.
		assertFalse(out.toString().matches("(?s).*got reply to (inform|empty|noaction).*"));
	}

	private void start(String name, String className, Object... args) throws Exception {
		platform.createNewAgent(name, className, args).start();
	}

	/**
	 * The tag goes into reply-with, so a reply's in-reply-to names the message it answers.
	 */
	private static ACLMessage message(int performative, String receiver, String content, String tag) {
		ACLMessage msg = new ACLMessage(performative);
		msg.addReceiver(new AID(receiver, AID.ISLOCALNAME));
		msg.setLanguage("fipa-sl");
		msg.setOntology("PhdCourse2");
		msg.setContent(content);
		msg.setReplyWith(tag);
		return msg;
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), then fails and shows the whole output.
	 */
	private static void await(String text) throws InterruptedException {
		for (int i = 0; i < 200 && !out.toString().contains(text); i++)
			Thread.sleep(50);
		assertTrue("no \"" + text + "\" in:\n" + out, out.toString().contains(text));
	}

	/**
	 * Waits until the DF lists as many "phd" services as its first argument says, sends the messages
	 * that follow it, and prints the replies it gets.
	 */
	public static class Sender extends Agent {
		protected void setup() {
			Object[] args = getArguments();
			DFAgentDescription template = new DFAgentDescription();
			ServiceDescription sd = new ServiceDescription();
			sd.setType("phd");
			template.addServices(sd);
			try {
				// args[0] must be an Integer; after the same 10 s bound, the messages are sent
				// anyway.
				for (int i = 0; i < 200 && DFService.search(this, template).length < (Integer) args[0]; i++)
					Thread.sleep(50);
			}
			catch (Exception e) { throw new RuntimeException(e); }
			for (int i = 1; i < args.length; i++)
				send((ACLMessage) args[i]);
			System.out.println(getLocalName() + " sent");
			addBehaviour(new CyclicBehaviour(this) {
				public void action() {
					ACLMessage reply = receive();
					// block() parks the behaviour until a new message arrives, which avoids a busy
					// loop.
					if (reply == null)
						block();
					else
						System.out.println(getLocalName() + " got reply to " + reply.getInReplyTo());
				}
			});
		}
	}
}
