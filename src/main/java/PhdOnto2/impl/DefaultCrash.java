package PhdOnto2.impl;

import PhdOnto2.Failure;

public class DefaultCrash implements Failure {
}
