package de.daldeto.test;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.daldeto.test package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups.  Factory methods for each
 * of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.daldeto.test
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Problems }
     * 
     */
    public Problems createProblems() {
        // A JAXBContext built on this package finds the bound classes through this @XmlRegistry
        // factory. Each create method returns a new, empty instance whose fields are all null.
        return new Problems();
    }

    /**
     * Create an instance of {@link Problems.Problem }
     * 
     */
    public Problems.Problem createProblemsProblem() {
        return new Problems.Problem();
    }

    /**
     * Create an instance of {@link Problems.Problem.Steps }
     * 
     */
    public Problems.Problem.Steps createProblemsProblemSteps() {
        return new Problems.Problem.Steps();
    }

    /**
     * Create an instance of {@link Problems.Problem.Steps.Step }
     * 
     */
    public Problems.Problem.Steps.Step createProblemsProblemStepsStep() {
        return new Problems.Problem.Steps.Step();
    }

}
