package PhdOnto2;

import jade.content.AgentAction;

/** The action that asks an agent for the set of its applications. */
public interface GetApplicationLIst extends AgentAction {
}
