package de.daldeto.test;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}problem" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "problem"
})
@XmlRootElement(name = "problems")
public class Problems {

    // This stays null until getProblem() is first called. A null list and an empty list marshal
    // the same way: as zero problem elements, which minOccurs="0" allows.
    protected List<Problems.Problem> problem;

    /**
     * Gets the value of the problem property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the problem property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getProblem().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Problems.Problem }
     *
     *
     */
    public List<Problems.Problem> getProblem() {
        // Creating the list lazily means callers never get null and can add items without
        // checking.
        if (problem == null) {
            problem = new ArrayList<Problems.Problem>();
        }
        return this.problem;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}description"/>
     *         &lt;element ref="{}steps"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "description",
        "steps"
    })
    public static class Problem {

        // Under FIELD access with no name given, the XML element names come from the field names:
        // description, steps, step and problem. Renaming a field renames the element.
        // required=true only marks the element as mandatory in a derived schema. The plain setters
        // below still accept null.
        @XmlElement(required = true)
        protected String description;
        // propOrder fixes the order as description, then steps. Swapping the entries changes the
        // order of the marshalled elements.
        @XmlElement(required = true)
        protected Problems.Problem.Steps steps;

        /**
         * Gets the value of the description property.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getDescription() {
            return description;
        }

        /**
         * Sets the value of the description property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setDescription(String value) {
            this.description = value;
        }

        /**
         * Gets the value of the steps property.
         *
         * @return
         *     possible object is
         *     {@link Problems.Problem.Steps }
         *
         */
        public Problems.Problem.Steps getSteps() {
            // This is null when no steps element was read or set, so check it before calling
            // getStep().
            return steps;
        }

        /**
         * Sets the value of the steps property.
         *
         * @param value
         *     allowed object is
         *     {@link Problems.Problem.Steps }
         *
         */
        public void setSteps(Problems.Problem.Steps value) {
            this.steps = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}step" maxOccurs="unbounded" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "step"
        })
        public static class Steps {

            // Same lazy pattern as the problem list: null until first accessed, and empty or
            // absent both give zero step elements.
            protected List<Problems.Problem.Steps.Step> step;

            /**
             * Gets the value of the step property.
             *
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the step property.
             *
             * <p>For example, to add a new item, do as follows:
             * <pre>
             *    getStep().add(newItem);
             * </pre>
             *
             *
             * <p>Objects of the following type(s) are allowed in the list
             * {@link Problems.Problem.Steps.Step }
             *
             *
             */
            public List<Problems.Problem.Steps.Step> getStep() {
                // This never returns null. Callers change the live list in place.
                if (step == null) {
                    step = new ArrayList<Problems.Problem.Steps.Step>();
                }
                return this.step;
            }


            /**
             * <p>Java class for anonymous complex type.
             *
             * <p>The following schema fragment specifies the expected content contained within this class.
             *
             * <pre>
             * &lt;complexType>
             *   &lt;simpleContent>
             *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
             *       &lt;attribute ref="{}nr"/>
             *       &lt;attribute ref="{}img"/>
             *     &lt;/extension>
             *   &lt;/simpleContent>
             * &lt;/complexType>
             * </pre>
             *
             *
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Step {

                // The element's text content maps here. With an @XmlValue field, the class's other
                // mapped fields must be attributes, which matches the simpleContent schema.
                @XmlValue
                protected String value;
                // This maps as a signed byte, so only -128 to 127 fit. A null value means the nr
                // attribute is absent and is not written.
                @XmlAttribute(name = "nr")
                protected Byte nr;
                // A null img means the attribute is omitted on output.
                @XmlAttribute(name = "img")
                protected String img;

                /**
                 * Gets the value of the value property.
                 *
                 * @return
                 *     possible object is
                 *     {@link String }
                 *
                 */
                public String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 *
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *
                 */
                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the nr property.
                 *
                 * @return
                 *     possible object is
                 *     {@link Byte }
                 *
                 */
                public Byte getNr() {
                    return nr;
                }

                /**
                 * Sets the value of the nr property.
                 *
                 * @param value
                 *     allowed object is
                 *     {@link Byte }
                 *
                 */
                public void setNr(Byte value) {
                    // The setter does no range or null check. The Byte type alone bounds the
                    // value.
                    this.nr = value;
                }

                /**
                 * Gets the value of the img property.
                 *
                 * @return
                 *     possible object is
                 *     {@link String }
                 *
                 */
                public String getImg() {
                    return img;
                }

                /**
                 * Sets the value of the img property.
                 *
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *
                 */
                public void setImg(String value) {
                    this.img = value;
                }

            }

        }

    }

}
