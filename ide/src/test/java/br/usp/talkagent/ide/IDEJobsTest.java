/*
 * Runs the IDE's jobs end to end against an in-process Dispatcher. connect() starts the server on
 * a free port, registers an agent named "ide" through one AmsClient, and shares that link between
 * an XktClient and a CRclient before uploading a freshly compiled jar of demo beans. The tests
 * then build OntologyTree and ComponentTree views over those clients and check node labels, or
 * call the clients directly. All tests share the one server, so renames, inserts, links and
 * deletes made by one test stay visible to those that run after it.
 */
package br.usp.talkagent.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.usp.talkagent.basicagent.AmsClient;
import br.usp.talkagent.component.CElement;
import br.usp.talkagent.component.CRclient;
import br.usp.talkagent.kb.XktClient;
import br.usp.talkagent.kb.objects.ozAssertion;

import dispatcher.Dispatcher;
import fipaos.ont.fipa.fipaman.AgentID;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.spi.ToolProvider;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IDE's jobs (numbered as in DESIGN.md), through its trees and clients as IDEform
 * joins them, against the server stand-in started in-process.
 */
public class IDEJobsTest
{
	/**
	 * The port the server actually bound; connect asks for port 0, so the system picks a free one.
	 */
	static int port;
	/**
	 * Both clients go through one AmsClient, whose synchronized request keeps their request and
	 * answer pairs from interleaving on the socket.
	 */
	static XktClient xktc;
	static CRclient crmc;

	@BeforeClass
	public static void connect() throws Exception
	{
		// The ontology path is relative to the working directory, so the test must run from the
		// ide module.
		Dispatcher server = new Dispatcher(0, new File("../stubs/ontology.txt"));
		// The server thread is a daemon, so it does not keep the JVM alive once the tests end.
		server.start();
		port = server.getPort();
		AgentID agentid = new AgentID();
		agentid.setName("ide");
		// The server keeps the addresses in a Hashtable, which refuses null values, so an empty
		// list is sent rather than none.
		agentid.setAddresses(new LinkedList());
		AmsClient ams = new AmsClient("localhost", port);
		ams.register(agentid);
		// IDEform's static field gets the same client, so IDE code that reads that field talks to
		// this server.
		xktc = IDEform.xktc = new XktClient(ams, agentid);
		crmc = new CRclient(ams, agentid);
		// The jar is uploaded once for the whole class; deleteComponent uploads a new one after
		// removing demo.Greeter, so later tests still find it.
		crmc.upload(beanJar().getPath());
	}

	/** demo.Calc and demo.Greeter (JavaBeans), demo.Pair (no no-argument constructor). */
	static File beanJar() throws Exception
	{
		// Each call gets a fresh temporary directory, so the second build made by deleteComponent
		// cannot clash with the first.
		File dir = Files.createTempDirectory("beans").toFile();
		// The text before the first space names the file: "Greeter extends Calc { ... }" is
		// written to Greeter.java.
		String[] sources = {
			"Calc { public int add(int a, int b) { return a + b; } public String twice(String s) { return s + s; } }",
			"Greeter extends Calc { public String greet(String name) { return \"Hello \" + name; } }",
			"Pair { public Pair(int a) { } }" };
		Vector args = new Vector();
		args.add("-d");
		args.add(dir.getPath());
		for (int i = 0; i < sources.length; i++)
		{
			File f = new File(dir, sources[i].substring(0, sources[i].indexOf(" ")) + ".java");
			FileWriter w = new FileWriter(f);
			w.write("package demo; public class " + sources[i]);
			w.close();
			args.add(f.getPath());
		}
		// javac returns 0 on success; a failure here stops the whole class inside @BeforeClass.
		assertEquals(0, ToolProvider.findFirst("javac").get().run(System.out, System.err, (String[]) args.toArray(new String[0])));
		File jar = new File(dir, "beans.jar");
		// Only the demo folder goes in, so the entries are demo/Calc.class and the like; jar's
		// exit code is not checked.
		ToolProvider.findFirst("jar").get().run(System.out, System.err, new String[] { "cf", jar.getPath(), "-C", dir.getPath(), "demo" });
		return jar;
	}

	/**
	 * Searches breadth-first by label, so the match nearest the root wins; gives null when no node
	 * matches.
	 */
	static DefaultMutableTreeNode node(DefaultMutableTreeNode from, String label)
	{
		for (Enumeration e = from.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().equals(label))
				return n;
		}
		return null;
	}

	static DefaultMutableTreeNode components()
	{
		// A new tree is built on every call, so it shows the repository as it stands after the
		// earlier associates and deletes.
		ComponentTree ctree = new ComponentTree(crmc);
		ctree.buildTree();
		return (DefaultMutableTreeNode) ctree.getTree().getModel().getRoot();
	}

	static Vector children(String concept)
	{
		// The children, as labels, of the node OntologyTree makes for one concept: child concepts
		// first, then assertions.
		DefaultMutableTreeNode n = new OntologyTree(xktc).createConceptNode(concept);
		Vector labels = new Vector();
		for (int i = 0; i < n.getChildCount(); i++)
			labels.add(n.getChildAt(i).toString());
		return labels;
	}

	static CElement associate(DefaultMutableTreeNode comp, String concept)
	{
		// Follows the IDE's Associate: the same element goes to the knowledge base and then to the
		// repository, so both sides hold the link.
		CElement cel = new ComponentTree(crmc).getElement(comp);
		cel.setConcept(concept);
		// A method node's children are its Associated Concepts node plus one node per parameter,
		// so greet's 2 children give 1 parameter. getSiblingCount includes the node itself, so for
		// any parameter of add it gives 3, and 3 - 1 = 2.
		cel.setNumberofparam(((NodeData) comp.getUserObject()).getType().equalsIgnoreCase("method") ? comp.getChildCount() - 1 : comp.getSiblingCount() - 1);
		xktc.AssociateConceptToComponent(cel);
		crmc.Associate(cel);
		return cel;
	}

	// 2 and 7: Connect draws the categories, each with its sub-item count; no server, no connection
	@Test
	public void connectDrawsOntology() throws Exception
	{
		OntologyTree tree = new OntologyTree(xktc);
		tree.buildTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.treeModel.getRoot();
		assertEquals("ontologies", root.toString());
		// Three top categories come from the ontology file; the tool tip on animal carries its
		// child count.
		assertEquals(3, root.getChildCount());
		assertEquals("animal", root.getChildAt(0).toString());
		assertEquals("2 items", ((NodeData) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject()).getToolTipText());
		// The socket is opened and closed again, leaving a port that nothing listens on; the
		// refused connection leaves in null and isConnected false.
		ServerSocket free = new ServerSocket(0);
		free.close();
		assertFalse(new AmsClient("localhost", free.getLocalPort()).isConnected());
	}

	// 3: a concept lists its child concepts, then its assertions
	@Test
	public void browseConcept()
	{
		// dog and cat come first, then mammal's one assertion shown as type:relation type:value.
		assertEquals("[dog, cat, atrib:string:feeds its young with milk]", children("mammal").toString());
		// The root name has no children here, because the server answers an empty Vector for it.
		assertEquals("[]", children("ontologies").toString());
	}

	// 4
	@Test
	public void findConcept()
	{
		// The path starts at the root name. For an unknown name the server walks parents from a
		// null concept and adds the root only for a found one, so the path is empty.
		assertEquals("[ontologies, animal, mammal, dog]", xktc.getPath("dog").toString());
		assertEquals(0, xktc.getPath("unicorn").size());
	}

	// 5: the assertions of the concept; rename keeps its children
	@Test
	public void editConcept()
	{
		assertEquals("relat", ((ozAssertion) xktc.getConcept("city").getAssertions().elementAt(0)).getType());
		// The rename also re-points the children's parent, so city's path now runs through
		// location.
		assertTrue(xktc.updateConcept("place", "location"));
		assertNull(xktc.getConcept("place"));
		assertEquals("[ontologies, location, city]", xktc.getPath("city").toString());
	}

	// 6
	@Test
	public void insertConcept()
	{
		assertTrue(xktc.insertconcept("wolf", "dog"));
		// subList keeps only the first label, which is the new child; a second insert of the same
		// name fails whatever the parent.
		assertEquals("[wolf]", children("dog").subList(0, 1).toString());
		assertFalse(xktc.insertconcept("wolf", "animal"));
	}

	// 8: a concept goes with those below it
	@Test
	public void removeConcept()
	{
		xktc.insertconcept("reptile", "animal");
		xktc.insertconcept("snake", "reptile");
		// The server deletes recursively, so snake goes with reptile and both lookups then give
		// null.
		xktc.deleteConcept("reptile");
		assertNull(xktc.getConcept("reptile"));
		assertNull(xktc.getConcept("snake"));
	}

	// 9: the imported jar's JavaBeans, and only those
	@Test
	public void importComponents()
	{
		DefaultMutableTreeNode root = components();
		assertTrue(root.toString().startsWith("Components"));
		assertTrue(node(root, "demo.Calc") != null);
		// demo.Pair has no no-argument constructor, so it is not a JavaBean and gets no node.
		assertNull(node(root, "demo.Pair"));
	}

	// 10: ancestor, declared methods, parameters, associated concepts
	@Test
	public void viewComponents()
	{
		DefaultMutableTreeNode greeter = node(components(), "demo.Greeter");
		assertEquals("Ancestor: demo.Calc", greeter.getChildAt(0).toString());
		DefaultMutableTreeNode methods = (DefaultMutableTreeNode) greeter.getChildAt(1);
		// Only greet is listed, the one method Greeter declares; add and twice come from Calc.
		assertEquals(1, methods.getChildCount());
		DefaultMutableTreeNode greet = (DefaultMutableTreeNode) methods.getChildAt(0);
		assertEquals("public String greet", greet.toString());
		// Under a method the Associated Concepts node comes first, then the parameters, named by
		// type and a 0-based index.
		assertEquals("Associated Concepts (0)", greet.getChildAt(0).toString());
		assertEquals("String param0", greet.getChildAt(1).toString());
	}

	// 11: deleting a component also takes its links off the concepts
	@Test
	public void deleteComponent() throws Exception
	{
		// Links greet to bird first, so the delete must also clear that link on the concept side.
		associate(node(node(components(), "demo.Greeter"), "public String greet"), "bird");
		crmc.DeleteComponent("demo.Greeter");
		assertNull(node(components(), "demo.Greeter"));
		assertEquals(0, xktc.getConcept("bird").getComponetLinks().size());
		crmc.upload(beanJar().getPath());
	}

	// 12: a parameter is linked to a concept on both sides
	@Test
	public void associateParameter()
	{
		// param1 is add's second parameter, the int b.
		associate(node(node(components(), "public int add"), "int param1"), "cat");
		// The concept side lists the link as component:method:param.
		assertTrue(children("cat").contains("demo.Calc:public int add:int param1"));
		DefaultMutableTreeNode param = node(node(components(), "public int add"), "int param1");
		// The first child of the parameter node is its Associated Concepts node, which holds the
		// concept.
		assertEquals("cat", param.getChildAt(0).getChildAt(0).toString());
	}

	// 13: the panel's Dissociate, on a concept under a method
	@Test
	public void dissociateFromPanel()
	{
		CElement cel = associate(node(components(), "public String twice"), "number");
		DefaultMutableTreeNode link = node(node(components(), "public String twice"), "number");
		assertEquals("link", ((NodeData) link.getUserObject()).getType());
		// The panel's path tells the repository first, then the knowledge base, with the element's
		// type set to method.
		cel.setType("method");
		crmc.Dissociate(cel);
		xktc.DissociateComponent(cel);
		assertEquals("Associated Concepts (0)", node(components(), "public String twice").getChildAt(0).toString());
		assertEquals(0, xktc.getConcept("number").getComponetLinks().size());
	}

	// 14: Concept > Dissociate Component on the link that Associate has just added to the tree
	@Test
	public void dissociateFromConcept()
	{
		CElement made = associate(node(components(), "public int add"), "animal");
		// Rebuilds the label the concept tree shows: "demo.Calc:public int add", with ":param"
		// only when the link has a parameter.
		String label = made.getComponent() + ":" + made.getMethod() + (made.getParam() != null ? ":" + made.getParam() : "");
		NodeData nd = (NodeData) new OntologyTree(xktc).createComponentNode(label).getUserObject();
		assertEquals("Component", nd.getType());
		CElement cel = new CElement();
		// With delimiters returned the tokens are demo.Calc, ":", "public int add", so skipping
		// one token lands on the method and none remain.
		StringTokenizer st = new StringTokenizer(nd.getValue(), ":", true);
		cel.setComponent(st.nextToken());
		st.nextToken();
		cel.setMethod(st.nextToken());
		assertFalse(st.hasMoreElements());
		cel.setConcept("animal");
		xktc.DissociateComponent(cel);
		crmc.Dissociate(cel);
		assertEquals(0, xktc.getConcept("animal").getComponetLinks().size());
		assertEquals("Associated Concepts (0)", node(components(), "public int add").getChildAt(0).toString());
	}

	// 15: the result, or the error as text
	@Test
	public void runMethod()
	{
		Vector params = new Vector();
		params.add("2");
		params.add("40");
		// 2 + 40 gives "42".
		assertEquals("42", crmc.runMethod("demo.Calc", "public int add", params));
		params.set(1, "forty");
		// "forty" cannot be parsed as an int, so the failure comes back as text rather than as a
		// thrown exception.
		assertTrue(crmc.runMethod("demo.Calc", "public int add", params).contains("NumberFormatException"));
	}
}
