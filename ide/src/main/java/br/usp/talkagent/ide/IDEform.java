/*
 * A Swing desktop client connects to a server by host name, then shows an ontology tree in the
 * centre and a right-hand panel. That panel switches between concept forms (find, insert, rename,
 * assertions) and a components browser. Menu items and buttons are inner ActionListener classes.
 * Each reads the selection from the OntologyTree `tree` or the ComponentTree `ctree`, calls
 * XktClient `xktc` for concept work or CRclient `crmc` for component work, and then updates a tree
 * model or rebuilds a panel. Parent, Concept, lastItem and newIndex are shared between the action
 * that opens a form and the OK handler of that form, so the form must be opened first. The menu
 * bar stays hidden and disabled until ConnectAction succeeds, because xktc and crmc are only
 * created there.
 */
package br.usp.talkagent.ide;

import br.usp.talkagent.basicagent.AmsClient;
import br.usp.talkagent.basicagent.SharpServerAgent;
import br.usp.talkagent.component.CElement;
import br.usp.talkagent.component.CRclient;
import br.usp.talkagent.kb.Relation;
import br.usp.talkagent.kb.XktClient;
import br.usp.talkagent.kb.objects.ozAssertion;
import br.usp.talkagent.kb.objects.ozConcept;

import fipaos.ont.fipa.fipaman.AgentID;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Agent-based IDE window. The constructor calls super(false) and builds the whole frame; the
 * connection to the server is made later by ConnectAction, not here.
 */
public class IDEform extends SharpServerAgent
{

    /**
     * Main window; it is also the parent of the component-import file chooser.
     */
    protected JFrame frame;
    /**
     * tree is replaced by renderOntologyTree; ctree is replaced by ComponentsBar. Handlers always
     * read whichever instance is current.
     */
    protected OntologyTree tree;
    protected ComponentTree ctree;

    /**
     * InsertAction sets lastItem to the node under which the next concept goes and newIndex to its
     * position there. InsertConceptAction later consumes both.
     */
    protected DefaultMutableTreeNode lastItem;
    protected int newIndex,insertCount;

    /**
     * MLeftBar is the east pane, and its viewport shows either LeftPanel (concept forms) or pn3
     * (components browser). sp is the centre pane that holds the ontology tree.
     */
    protected JScrollPane MLeftBar,sp;
    protected JPanel panel,retPanel;
    protected JPanel borderPane;
    protected JScrollPane Footer;
    protected JPanel  Sidebar;
    protected JLabel labelp;

    /**
     * sb is the upper form slot and sb2 the lower slot, used for assertions or search results;
     * both sit inside LeftPanel.
     */
    protected JScrollPane sb,sb2,sb3;

    protected JPanel LeftPanel;
    /**
     * pn3 holds the components browser and is rebuilt from scratch on each ComponentsBar call.
     */
    protected JPanel pn,pn2,pn3;
    protected JButton connectButton,disconnectButton;
    
    protected JList astBox;

    protected JTextField host;

    /**
     * Output area for RunComponent. Both ComponentsBar and FindConceptAction replace it, so run
     * results go to whichever area was created last.
     */
    protected JTextArea debug;

    protected JMenuBar menuBar;

    /**
     * Parameter table built by ComponentsBar; column 1 holds the values that RunComponent sends.
     */
    protected JTable jTable1;

    /**
     * The text field of the most recent SideBar form. SideBar creates a new field on each call, so
     * every OK handler reads the latest form.
     */
    protected JTextField conceptName;

    /**
     * Parent is the value of the node under which a new concept is inserted. Concept is the old
     * name that EditConceptAction renames.
     */
    protected String Parent,Concept;
    /**
     * Created by ConnectAction; every concept call goes through it, so concept actions need a
     * completed connection.
     */
    public static XktClient xktc;
    public AmsClient ams;
    public CRclient crmc;


    /**
     * Opens the rename form for the selected ontology node and shows its assertions below it,
     * keeping the old name in Concept for EditConceptAction.
     */
    class EditAction implements ActionListener
    {
        public int addCount;
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode parent;
            int newIndex;
            DefaultMutableTreeNode lastItem = tree.getSelectedNode();

            if(lastItem != null)
                parent = (DefaultMutableTreeNode)lastItem.getParent();
            else
                parent = (DefaultMutableTreeNode)tree.treeModel.getRoot();

            // With nothing selected it only warns; no field is read, so Concept keeps its previous
            // value.
            if(lastItem == null)
            {
                JOptionPane.showMessageDialog(null, "Please select a concept to edit");
                return;
            }
            else
                newIndex = lastItem.getChildCount()+1;
            Concept = ((NodeData)lastItem.getUserObject()).getValue();
            
            // Switches the east pane back to the concept forms in case the components browser was
            // showing.
            MLeftBar.getViewport().removeAll();
            MLeftBar.getViewport().add(LeftPanel);
          
            // The upper slot gets the rename form and the lower slot gets the assertions panel for
            // this concept.
            SideBar("Edit Concept","Rename Concept: ","",Concept);
            SideBar2(Concept);
        }
    }

    /**
     * Prepares an insert: it records where the new concept will go (lastItem, newIndex, Parent)
     * and shows the insert form.
     */
    class InsertAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode parent;
            lastItem = tree.getSelectedNode();



            if(lastItem != null)
                parent = (DefaultMutableTreeNode)lastItem.getParent();
            else
                parent = (DefaultMutableTreeNode)tree.treeModel.getRoot();

            // With no selection the concept goes under the root, appended after its existing
            // children. For example, a root with 3 children gives newIndex 3. Otherwise it is
            // appended as the last child of the selected node.
            if(lastItem == null)
            {
                lastItem = parent;
                newIndex = tree.treeModel.getChildCount(lastItem);
            }
            else
                newIndex = lastItem.getChildCount();
            
            // Parent is the server-side name of the future parent; InsertConceptAction sends it
            // together with the new name.
            Parent = ((NodeData)lastItem.getUserObject()).getValue();
            SideBar("Insert New Concept","New Concept: ","Parent: "+Parent,"");
            
            MLeftBar.getViewport().removeAll();
            MLeftBar.getViewport().add(LeftPanel);
            
            // Empties the lower slot so an assertions panel from an earlier edit does not stay
            // visible under the insert form.
            sb2.getViewport().removeAll();
            sb2.getViewport().repaint();
        }
    }


    /**
     * Shows the tooltip text of the selected node's NodeData, labelled as the sub-item count.
     */
    class SubItems implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode lastItem = tree.getSelectedNode();
            if(lastItem == null)
            {
                JOptionPane.showMessageDialog(null, "Please select a concept");
                return;
            }
            NodeData item = (NodeData)lastItem.getUserObject();
            String str = "SubItems #: "+item.getToolTipText();
            JOptionPane.showMessageDialog(null, str);
        }
    }

    /**
     * Shows the search form in the upper slot and empties the lower slot, where FindConceptAction
     * will place results.
     */
    class FindAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            SideBar("Find Concept","Find Concept: ","","");
            
            MLeftBar.getViewport().removeAll();
            MLeftBar.getViewport().add(LeftPanel);

            sb2.getViewport().removeAll();
            sb2.getViewport().repaint();
        }
    }

    

    /**
     * Looks up a concept path on the server and lists it in the lower slot. An empty name field
     * does nothing.
     */
    class FindConceptAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(conceptName.getText().length() > 0)
            {
                sb2.getViewport().removeAll();
                sb2.getViewport().repaint();

                //Search Concept.
                Vector response = xktc.getPath(conceptName.getText());

                // A result of more than one element is listed one per line with a " * " prefix, so
                // 3 elements give 3 lines. A result of 0 or 1 elements is reported as not found.
                String sresponse = "\n";
                if(response.size() > 1)
                {
                    for(int i=0;i < response.size();i++)
                        sresponse += (" * "+response.elementAt(i)+"\n");
                }
                else
                    sresponse +=("Couldn't find concept "+conceptName.getText());

                if(response != null)
                {
                    // A new results panel is built on each search. Adding it to the viewport
                    // replaces the view that was there.
                    JPanel pn = new JPanel(false);
                    pn.setLayout(new BorderLayout());

                    JLabel action = new JLabel("Search Results");
                    action.setOpaque(true);
                    action.setBackground(Color.yellow);
                    pn.add(action,BorderLayout.NORTH);

                    // debug now refers to this search area until ComponentsBar creates a new one.
                    debug = new JTextArea(15,25);
                    debug.setOpaque(true);
                    debug.setFont(new Font(null, Font.BOLD, 12));
                    debug.setBackground(new Color( 200,200,200));
                    debug.setText(sresponse);
                    debug.setLineWrap(true);
                    debug.setEditable(false);
                    JScrollPane sc = new JScrollPane(debug);
                    pn.add(sc,BorderLayout.CENTER);
                    sb2.getViewport().add(pn);
                }
                else
                {
                    JOptionPane.showMessageDialog(null,"Concept not found "+conceptName.getText());
                }
            }
        }
    }

    /**
     * Deletes the component selected in the component tree after confirmation. Only nodes whose
     * type is "component", compared case-insensitively, are accepted.
     */
    class DeleteComponent implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode comp;
            comp = ctree.lastItem();
            NodeData nd = null;

            if(comp != null)
            {
                nd = (NodeData)comp.getUserObject();
                if((nd != null) && (nd.getType().equalsIgnoreCase("component")))
                {
                    String str,question;
                    question = "Do you really want to remove component "+nd.getValue()+" ?";
                    int n = JOptionPane.showConfirmDialog(null, question,"Confirm Action", JOptionPane.YES_NO_OPTION);
                    if(n == JOptionPane.YES_OPTION)
                    {
                        // After the server deletes the component, the browser and the ontology
                        // tree are both rebuilt from the server, so the local views match it.
                        crmc.DeleteComponent(nd.getValue());
                        ComponentsBar();
                        sb.getViewport().removeAll();
                        // ComponentsBar has just made a new pn3, and this puts it back into the
                        // east pane.
                        MLeftBar.getViewport().add(pn3);
                        renderOntologyTree();

                        str = "Component "+nd.getValue()+ " deleted";
                        JOptionPane.showMessageDialog(null,str);
                    }
                }
                else
                {
                    // Reached for a selected node of any other type.
                    String str = nd.getValue()+"is not a valid component";
                    JOptionPane.showMessageDialog(null,str);
                }
            }
            else
            if(nd == null)
            {
                String str = "Please select a component to delete";
                JOptionPane.showMessageDialog(null,str);
            }

        }
    }
    /**
     * Runs the selected method node on the server. It climbs two levels, method to methods group
     * to component node, to find the component name.
     */
    class RunComponent implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode lastItem = ctree.lastItem();

            if(lastItem != null)
            {
                NodeData item = (NodeData)lastItem.getUserObject();
                // Only nodes typed "method" can be run; any other selection just shows a warning.
                if(item.getType().equalsIgnoreCase("method"))
                {
                    String method = item.getValue();
                    DefaultMutableTreeNode methods = (DefaultMutableTreeNode)lastItem.getParent();
                    DefaultMutableTreeNode ncomp = (DefaultMutableTreeNode)methods.getParent();
                    String component = ((NodeData)ncomp.getUserObject()).getValue();

                    // Collect parameters
                    int nparams = lastItem.getChildCount()-1;
                    System.err.println("nparams "+nparams);

                    // The parameter count is the method node's child count minus one. For a method
                    // node with 3 children, nparams is 2, and rows 0 and 1 of column 1 are sent in
                    // order; empty cells are sent as null.
                    Vector params = new Vector(1);
                    for(int i=0; i<nparams;i++)
                           params.add(jTable1.getModel().getValueAt(i,1));

                    // The server's reply text replaces the contents of the current debug area.
                    String response = crmc.runMethod(component,method,params);
                    debug.setText(response);
                }
                else
                    JOptionPane.showMessageDialog(null,"Please choose a valid method to run");
            }
            else
                JOptionPane.showMessageDialog(null,"Please choose a valid method to run");
        }
    }

    // This popus up the components Browser Panel
    class ImportComp implements ActionListener
    {
        /**
         * Shows the components browser, lets the user pick a jar starting at the filesystem root,
         * and uploads its absolute path through crmc.
         */
        public void actionPerformed(ActionEvent e)
        {
            ComponentsBar();
            MLeftBar.getViewport().remove(LeftPanel);
            MLeftBar.getViewport().add(pn3);

            String filename = "/";
            JFileChooser fc = new JFileChooser(new File(filename));
            CustomFileFilter ff = new CustomFileFilter("jar", "JavaBeans Jars");
            fc.setFileFilter(ff);
            fc.setDialogTitle("Import Component");
            fc.showOpenDialog(frame);
            File selFile = fc.getSelectedFile();
            // When no file is selected nothing is uploaded, but the browser is still rebuilt
            // below.
            if(selFile != null)
            {
                String aux = selFile.getAbsolutePath();
                crmc.upload(aux);
            }
            //Redraw component pannel
            ComponentsBar();
            clearSideBars();
            MLeftBar.getViewport().add(pn3);
        }
    }

    /**
     * Deletes the selected concept on the server after confirmation and then removes its node from
     * the local model.
     */
    class RemoveAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            lastItem = tree.getSelectedNode();
            if(lastItem == null)
            {
                JOptionPane.showMessageDialog(null, "Please select a concept to remove");
                return;
            }
            String value = ((NodeData)lastItem.getUserObject()).getValue();
            String question = "Do you really want to remove "+ value +" ?";
            int n = JOptionPane.showConfirmDialog(
                null, question,"Confirm Action", JOptionPane.YES_NO_OPTION);
            
            if(n == JOptionPane.YES_OPTION)
            {
                // The selection is read again after the dialog; the message uses that node's
                // toString.
                DefaultMutableTreeNode lastItem = tree.getSelectedNode();
                xktc.deleteConcept(value);

                String msg = lastItem+" removed !";
                JOptionPane.showMessageDialog(null,msg);

                // The root node is never removed from the model, even after its concept is deleted
                // on the server.
                if((lastItem != null) && (lastItem != tree.treeModel.getRoot()))
                {
                   tree.treeModel.removeNodeFromParent(lastItem);
                }
            }
        }
    }

    /**
     * Connects to the server named in the host field, registers this client and enables the
     * editing UI.
     */
    class ConnectAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The agent is registered under the name "ide", with this machine's IP address and
                // "5030" as its address list.
                AgentID agentid = new AgentID();

                agentid.setName("ide");
                LinkedList l1 = new LinkedList();

                l1.add(InetAddress.getLocalHost().getHostAddress());
                l1.add("5030");
                agentid.setAddresses(l1);

                //get information related to the server
                String hostname = host.getText();
                // The server is reached on port 5040 at the host typed in the options panel.
                ams = new AmsClient(hostname,5040);

                if(ams.isConnected())
                {
                    // Registration has to come before the two clients are created, because both
                    // are built from the same AmsClient and AgentID.
                    ams.register(agentid);

                    // get the xtkclient and crclient
                    xktc = new XktClient(ams,agentid);
                    crmc = new CRclient(ams,agentid);
                    
                    // The ontology tree can only be built once xktc exists.
                    renderOntologyTree();

                    // Connect is disabled and the menu bar is shown, so the concept and component
                    // actions only become reachable after a successful connect.
                    connectButton.setEnabled(false);
                    menuBar.setEnabled(true);
                    menuBar.setVisible(true);
                    disconnectButton.setEnabled(true);
                    frame.repaint();
                }
                else{
                    String msg = "Invalid Talk Agent Server: "+hostname;
                    JOptionPane.showMessageDialog(null,msg);
                }
            }
            catch(Exception ex)
            {
                // Any failure, such as an unresolvable host, is only printed, and the UI stays in
                // its unconnected state.
                ex.printStackTrace();
            }
        }
    }

    /**
     * OK handler of the insert form. It needs InsertAction to have set Parent, lastItem and
     * newIndex.
     */
    class InsertConceptAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {

            if(conceptName != null)
            {
                if(conceptName.getText().length() > 0)
                {
                    // The concept is created on the server and then inserted into the local model
                    // at the recorded position, so the tree updates without a rebuild.
                    xktc.insertconcept(conceptName.getText(),Parent); 
                    tree.treeModel.insertNodeInto(tree.createConceptNode
                        (conceptName.getText()),lastItem,newIndex);
                    clearSideBars();
                    JOptionPane.showMessageDialog(null, "Concept Inserted");
                }
                else
                    JOptionPane.showMessageDialog(null, "Please fill in concept name field");
            }
            else
                JOptionPane.showMessageDialog(null, "Please fill in concept name field");
        }
    }

    /**
     * Rebuilds the components browser and shows it in place of the concept forms.
     */
    class ListCompAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            ComponentsBar();
            MLeftBar.getViewport().remove(LeftPanel);
            MLeftBar.getViewport().add(pn3);
        }
    }

    /**
     * OK handler of the rename form: it renames Concept to the typed text on the server.
     */
    class EditConceptAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(conceptName.getText().length() > 0)
            {
                xktc.updateConcept(Concept,conceptName.getText());

                // The node updated is the one selected when OK is pressed. It gets a new NodeData
                // that uses the new name for both of its text arguments.
                lastItem = tree.getSelectedNode();
                NodeData nd = new NodeData(Color.black,conceptName.getText(),conceptName.getText());
                nd.ConceptNodeLookAndFeel(true);
                lastItem.setUserObject(nd);
                // nodeChanged tells the tree to redraw this one node with its new label.
                tree.treeModel.nodeChanged(lastItem);
                clearSideBars();
                JOptionPane.showMessageDialog(null, "Concept Renamed");

            }
            else
                JOptionPane.showMessageDialog(null, "Please fill in concept name field");

        }
    }

    /**
     * Empties both form slots; the components browser's Cancel button uses it too.
     */
    class SideBarCancelAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            clearSideBars();
        }
    }

    /**
     * Links a method or parameter from the component tree to the concept selected in the ontology
     * tree, on both servers. It then adds a node for the link under the concept.
     */
    class AssociateComp implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode comp;
            DefaultMutableTreeNode concept;
            comp = ctree.lastItem();
            concept = tree.lastItem();

            // A node whose label is "ontologies", compared case-insensitively, is refused as a
            // target; any other selected concept is accepted.
            if((concept != null) &&
                    (!concept.getUserObject().toString().equalsIgnoreCase("ontologies")))
            {
                if(comp != null)
                {
                    NodeData nd = (NodeData)comp.getUserObject();
                    if((nd != null) && (nd.getType().equalsIgnoreCase("method") ||
                                nd.getType().equalsIgnoreCase("param")))
                    {
                       int nparam = 0;
                       CElement cel = ctree.getElement(comp);
                       cel.setConcept(concept.getUserObject().toString());
                
                       // For a method, the parameter count is its child count minus one: 3
                       // children give 2. For a parameter it is its sibling count minus one, and
                       // the count includes the node itself, so a parameter among 3 siblings gives
                       // 2.
                       String type = nd.getType();
                       if(type.equalsIgnoreCase("method"))
                           nparam = comp.getChildCount()-1;
                       else
                           if(type.equalsIgnoreCase("param"))
                             nparam = comp.getSiblingCount()-1;

                       cel.setNumberofparam(nparam);

                       // Both the knowledge side (xktc) and the component side (crmc) receive the
                       // same CElement.
                       xktc.AssociateConceptToComponent(cel);
                       crmc.Associate(cel);

                       DefaultMutableTreeNode lastItem = tree.getSelectedNode();
                       int newIndex;
 
                       if(lastItem == null)
                            newIndex = tree.treeModel.getChildCount(lastItem);
                        else
                            newIndex = lastItem.getChildCount();
            
                       Parent = ((NodeData)lastItem.getUserObject()).getValue();

                       String str = comp.getUserObject().toString()+" : "+concept.getUserObject().toString()+
                           " successfully associated";
                       // The label is "component:method", with ":param" added when a parameter is
                       // set, for example "Calc:add:x". RemoveConceptAssociation parses this same
                       // format.
                       String str2 = cel.getComponent()+":"+cel.getMethod()+(cel.getParam() != null ? ":"+cel.getParam() : "");
                       DefaultMutableTreeNode node = tree.createComponentNode(str2);
                       // Appended as the last child of the concept selected now.
                       tree.treeModel.insertNodeInto(node,lastItem,newIndex);
                       // The browser is rebuilt, so the ctree selection used above is lost.
                       ComponentsBar();
                       sb.getViewport().removeAll();
                       MLeftBar.getViewport().add(pn3);

                       JOptionPane.showMessageDialog(null, str);
                    }
                    else
                    {
                        String str = "Unable to create Association \n";
                        str +=("'"+comp.getUserObject().toString()+
                            "' is not a valid method or parameter");
                        JOptionPane.showMessageDialog(null,str);

                    }
                }
                else
                    JOptionPane.showMessageDialog
                        (null,"Please select a methood or a parameter from a valid component");
            }
            else
                JOptionPane.showMessageDialog(null,"Please choose  a valid concept to associate");
          }
    }

    /**
     * Removes the link shown by a "Component" node under a concept in the ontology tree, on both
     * servers and locally.
     */
    class RemoveConceptAssociation implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            lastItem = tree.getSelectedNode();
            if(lastItem == null)
            {
                JOptionPane.showMessageDialog(null, "Please select a component under a concept");
                return;
            }
            String Type = ((NodeData)lastItem.getUserObject()).getType();
            
            if((Type != null) && (Type.equalsIgnoreCase("Component")))
            {
                CElement cel = new CElement();
                
                String cp =((NodeData)lastItem.getUserObject()).getValue();
                // The ':' delimiters are returned as tokens, so names and separators alternate.
                // For example, "Calc:add:x" gives Calc, :, add, :, x, which is component Calc,
                // method add and param x. "Calc:add" leaves the param unset.
                StringTokenizer st = new StringTokenizer(cp,":",true);
                cel.setComponent(st.nextToken()); // comp name
                st.nextToken();
                cel.setMethod(st.nextToken());
                if(st.hasMoreElements())
                {
                    st.nextToken();
                    cel.setParam(st.nextToken());
                }
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)lastItem.getParent();
                // The concept is the value of the link node's parent in the ontology tree.
                cel.setConcept(((NodeData)parent.getUserObject()).getValue());

                String question = "Do you really want to dissociate component\n";
                question += cel.getComponent()+":"+cel.getMethod()+": "+cel.getParam()+"\n";
                question +=("from concept: "+cel.getConcept()+" ?");
                
                int n = JOptionPane.showConfirmDialog(null, question,"Confirm Action", 
                    JOptionPane.YES_NO_OPTION);
                if(n == JOptionPane.YES_OPTION)
                {
                  DefaultMutableTreeNode lastItem = tree.getSelectedNode();
                  xktc.DissociateComponent(cel);
                  crmc.Dissociate(cel);
                  String msg = lastItem+" dissociated !";
                  JOptionPane.showMessageDialog(null,msg);

                  // The root is never removed; after a removal the components browser is rebuilt
                  // and shown.
                  if((lastItem != null) && (lastItem != tree.treeModel.getRoot()))
                  {
                     tree.treeModel.removeNodeFromParent(lastItem);
                     ComponentsBar();
                     sb.getViewport().removeAll();
                     MLeftBar.getViewport().add(pn3);
                  }

                }
            }
            else
            {
                String msg = ((NodeData)lastItem.getUserObject()).getValue()+" is not a valid component";
                JOptionPane.showMessageDialog(null,msg);
            }
        }
    }

    /**
     * Dissociates starting from a "link" node in the component tree. It reads the names by walking
     * up the tree and sends the dissociation to crmc and then xktc.
     */
    class DissociateComponent implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode comp;
            DefaultMutableTreeNode parent;
            String cconcept=null;
            String scomponent=null;
            String smethod,sparam=null;
            String oconcept=null;
                
            CElement cel = new CElement();
            comp = ctree.lastItem();
            DefaultMutableTreeNode concept = tree.lastItem();
            if(concept != null)
                oconcept = ((NodeData)concept.getUserObject()).getValue();
            
            if((comp != null) && (((NodeData)comp.getUserObject()).getType().equalsIgnoreCase("link")))
            {
                   // The link node's value is the concept name.
                   cconcept = ((NodeData)comp.getUserObject()).getValue();
                  
                   // The walk goes link to A, A to parent, parent to grandparent. If the
                   // grandparent's value starts with "Methods", parent is a method and the
                   // component is the grandparent's parent.
                   DefaultMutableTreeNode pr;
                   pr = (DefaultMutableTreeNode)comp.getParent();
                   parent = (DefaultMutableTreeNode)pr.getParent();
                   pr = (DefaultMutableTreeNode)parent.getParent();
                   
                   String value = ((NodeData)pr.getUserObject()).getValue();
                   if(value.startsWith("Methods"))
                   {
                      cel.setType("method");
                      smethod = ((NodeData)parent.getUserObject()).getValue();
                      DefaultMutableTreeNode component = (DefaultMutableTreeNode)pr.getParent();
                      scomponent = ((NodeData)component.getUserObject()).getValue();
                   }
                   else
                   {
                      cel.setType("param");
                      sparam = ((NodeData)parent.getUserObject()).getValue();
                      DefaultMutableTreeNode method = (DefaultMutableTreeNode)parent.getParent();
                      smethod = ((NodeData)method.getUserObject()).getValue();
                      pr = (DefaultMutableTreeNode)pr.getParent();
                      DefaultMutableTreeNode component = (DefaultMutableTreeNode)pr.getParent();
                      scomponent = ((NodeData)component.getUserObject()).getValue();
                   }

                   cel.setComponent(scomponent);
                   cel.setConcept(cconcept);
                   cel.setMethod(smethod);
                   cel.setParam(sparam);

                   String question = "Do you really want to dissociate component\n";
                   question += cel.getComponent()+":"+cel.getMethod()+": "+cel.getParam()+"\n";
                   question +=("from concept: "+cel.getConcept()+" ?");
                
                   int n = JOptionPane.showConfirmDialog(null, question,"Confirm Action", JOptionPane.YES_NO_OPTION);
                   if(n == JOptionPane.YES_OPTION)
                   {
                      crmc.Dissociate(cel);
                      xktc.DissociateComponent(cel);

                      // The message joins the names with ':' and an extra ':' before the param, so
                      // a method link shows "null" for the param.
                      String Dissociate = cconcept+": ->"+scomponent+":";
                      Dissociate +=smethod+":";

                      Dissociate +=":"+sparam+"\n";
                      Dissociate += " Dissociated";
                      JOptionPane.showMessageDialog(null, Dissociate);
                   }
            }
            else
            {
               String msg = "Can not dissociate ";
               if(comp != null)
                   msg += ((NodeData)comp.getUserObject()).getValue();
               else
                   msg +=("null");
               JOptionPane.showMessageDialog(null, msg);
            }
        }
    }

    /**
     * Builds the File, Concept, Ontology and Component menus; the Ontology items are disabled and
     * get no listener here.
     */
    private JMenuBar constructMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("File");
        menuBar.add(menu);
        JMenuItem menuItem = menu.add(new JMenuItem("Exit"));
        menuItem.addActionListener(new ExitAction());

        menu = new JMenu("Concept");
        menuBar.add(menu);
        menuItem = menu.add(new JMenuItem("Find"));
        menuItem.addActionListener(new FindAction());

        menuItem = menu.add(new JMenuItem("Edit"));
        menuItem.addActionListener(new EditAction());

        menuItem = menu.add(new JMenuItem("Insert"));
        menuItem.addActionListener(new InsertAction());

        menuItem = menu.add(new JMenuItem("Information"));
        menuItem.addActionListener(new SubItems());
        
        menuItem = menu.add(new JMenuItem("Dissociate Component"));
        menuItem.addActionListener(new RemoveConceptAssociation());
        
        
        menuItem = menu.add(new JMenuItem("Remove"));
        menuItem.addActionListener(new RemoveAction());
        
        menu = new JMenu("Ontology");
        menuBar.add(menu);
        
        menuItem = menu.add( new JMenuItem("New"));
        menuItem.setEnabled(false);
        
        menuItem = menu.add( new JMenuItem("Import"));
        menuItem.setEnabled(false);

        menu = new JMenu("Component");
        menuBar.add(menu);

        menuItem = menu.add(new JMenuItem("Import"));
        menuItem.addActionListener(new ImportComp());

        menuItem = menu.add(new JMenuItem("View Components"));
        menuItem.addActionListener(new ListCompAction());

        // Hidden and disabled until ConnectAction enables it.
        menuBar.setEnabled(false);
        menuBar.setVisible(false);

        return menuBar;
    }

    /**
     * Builds the top row: a host field that defaults to "localhost", Connect, and a Disconnect
     * button that starts disabled.
     */
    private JPanel constructOptionsPanel()
    {

        borderPane = new JPanel(false);
        borderPane.setLayout(new BorderLayout());

        JPanel buttonPane = new JPanel(false);
        buttonPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        JLabel label = new JLabel("TalkAgent Server: ");
        host = new JTextField(25);
        host.setText("localhost");
        
        connectButton = new JButton("Connect");
        connectButton.addActionListener(new ConnectAction());
        
        disconnectButton = new JButton("Disconnect");
        disconnectButton.setEnabled(false);
        
        buttonPane.add(label);
        buttonPane.add(host);
        buttonPane.add(connectButton);
        buttonPane.add(disconnectButton);
        
        borderPane.add(buttonPane,BorderLayout.NORTH);

        return borderPane;
    }

    /**
     * Fills the upper slot with a seven-row form: title, spacer, parent text, spacer, action
     * label, current name and a new text field.
     */
    public void  SideBar(String Label, String Action, String Parent,String Concept)
    {

       JPanel pn = new JPanel(false);
       pn.setLayout(new BorderLayout());

       JPanel concept = new JPanel(false);
       GridLayout grid = new GridLayout(7,1);
       concept.setLayout(grid);

       JLabel action = new JLabel(Label);
       action.setOpaque(true);
       action.setBackground(Color.yellow);
       concept.add(action);

       JLabel dummy=new JLabel("  ");
       concept.add(dummy);
       JLabel parent=new JLabel(Parent);
       concept.add(parent);
       JLabel dummy2=new JLabel("  ");
       concept.add(dummy2);
       JLabel nc = new JLabel(Action);
       concept.add(nc);

       JLabel desc = new JLabel(Concept);
       concept.add(desc);

       // A new field replaces conceptName on each call, so older forms' OK buttons also read this
       // one.
       conceptName = new JTextField();
       concept.add(conceptName);
       pn.add(concept,BorderLayout.NORTH);

       JPanel buttons = new JPanel(false);
       buttons.setLayout(new FlowLayout());
       JButton ok = new JButton("OK");
       buttons.add(ok);

       //This is the Insert button.
       if(Label.equalsIgnoreCase("Insert New Concept"))
           ok.addActionListener(new InsertConceptAction());

       //Edit.
       if(Label.equalsIgnoreCase("Edit Concept"))
           ok.addActionListener(new EditConceptAction());

       //Find 
       if(Label.equalsIgnoreCase("Find Concept"))
       {
           ok.setText("Find");
           ok.addActionListener(new FindConceptAction());
       }

       JButton cancel = new JButton("Cancel");
       cancel.addActionListener(new SideBarCancelAction());
       
       buttons.add(cancel);
       pn.add(buttons,BorderLayout.CENTER);
       // Adding to a viewport replaces its current view, so the form takes over the upper slot.
       sb.getViewport().add(pn); 
    }

    /**
     * Fills the lower slot with the concept's assertion list and an assertion entry area: two
     * combo boxes, Type and Value fields and Edit/Add/Cancel buttons.
     */
    public void SideBar2(String Concept)
    {

       pn2 = new JPanel(false);
       pn2.setLayout(new BorderLayout());

       JPanel up = new JPanel();
       up.setLayout(new BorderLayout());

       JPanel assertions = new JPanel(false);
       GridLayout grid = new GridLayout(2,1);
       assertions.setLayout(grid);

       JLabel ast = new JLabel("Assertions: ");
       assertions.add(ast);

       JLabel dummy=new JLabel(" ");
       assertions.add(dummy);
       up.add(assertions,BorderLayout.NORTH);

       // call method that adds assertions to the box
       astBox = new JList();
       // astBox must exist before this call, because BoxAddAssertions writes its list data into
       // it.
       BoxAddAssertions(Concept);

       astBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       astBox.setVisibleRowCount(5);     
       JScrollPane sp3 = new JScrollPane();
       sp3.getViewport().add(astBox);
       up.add(sp3,BorderLayout.CENTER);

       pn2.add(up,BorderLayout.NORTH);

       JPanel east = new JPanel(false);
       GridLayout grid2 = new GridLayout(9,1);
       east.setLayout(grid2);

       JLabel astl = new JLabel("Assertion: ");
       east.add(astl);
       //Dummy line
       JLabel dummy2=new JLabel("");
       east.add(dummy2);
       String items[] =  { "is", "atrib", "relat"  };
       JComboBox jComboBox1 = new JComboBox(items);
       Dimension d=jComboBox1.getPreferredSize();
       // Keeps the combo's preferred width but sets its preferred height to 5.
       jComboBox1.setPreferredSize(new Dimension(d.width,5));
       jComboBox1.setMaximumRowCount(3);
       east.add(jComboBox1);
       JLabel dummy3=new JLabel("");
       east.add(dummy3);

       String items2[] = { "default", "number", "string"};
       JComboBox jComboBox2 = new JComboBox(items2);
       jComboBox2.setMaximumRowCount(3);
       jComboBox2.setVisible(true);
       east.add(jComboBox2);

       JLabel dummy4=new JLabel("");
       east.add(dummy4);

       JPanel value1 = new JPanel(false);
       JLabel v1 = new JLabel("Type:  ");
       value1.add(v1);
       JTextField val1 = new JTextField(20);
       value1.add(val1);
       east.add(value1);

       JPanel value2 = new JPanel(false);
       JLabel v2 = new JLabel("Value: ");
       value2.add(v2);
       JTextField val2 = new JTextField(20);
       value2.add(val2);
       east.add(value2);

       JPanel buttons = new JPanel(false);
       buttons.setLayout(new FlowLayout());
       JButton edit = new JButton("Edit");
       buttons.add(edit);

       JButton add = new JButton("Add");
       buttons.add(add);

       JButton CANCEL = new JButton("Cancel");
       buttons.add(CANCEL);

       pn2.add(east,BorderLayout.SOUTH);

       JPanel pn22 = new JPanel(false);
       pn22.setLayout(new BorderLayout());
       pn22.add(pn2,BorderLayout.NORTH);
       pn22.add(buttons,BorderLayout.CENTER);
       sb2.getViewport().add(pn22);
    }

    /**
     * Fetches the concept from the server and shows one line per assertion in astBox.
     */
    protected void BoxAddAssertions(String ConceptName)
    {
        ozConcept cpt = xktc.getConcept(ConceptName);
        Vector Assertions = cpt.getAssertions();

        Vector ListData = new Vector(1);
        // An empty assertion vector gives the single line "No Assertions". A vector that holds
        // only null entries gives an empty list.
        if(Assertions.size() == 0)
            ListData.addElement("No Assertions");
        for(int i=0; i<Assertions.size();i++)
        {
            ozAssertion ozA = (ozAssertion)Assertions.elementAt(i);
            if(ozA != null)
            {
                // Each line is "type :: relation type :: relation value". For example, "is",
                // "default" and "animal" give "is :: default :: animal".
                String assertion = ozA.getType();
                Relation rl = ozA.getvalue();
                assertion += " :: "+rl.getType();
                assertion +=" :: "+rl.getValue().toString();
                ListData.addElement(assertion);
            }
        }

         astBox.setListData(ListData);
    }

    /**
     * Rebuilds pn3 from scratch with a new ComponentTree from crmc, a six-button toolbar, the
     * parameter table and a debug area. Callers still have to add pn3 to MLeftBar themselves.
     */
    public void ComponentsBar()
    {
        pn3 = new JPanel(false);
        JScrollPane sp2 = new JScrollPane();
        pn3.setLayout(new BorderLayout());
        JPanel ptitle = new JPanel();
        GridLayout grid2 = new GridLayout(2,1);
        ptitle.setLayout(grid2);

        JLabel title = new JLabel("Components");
        title.setOpaque(true);
        title.setBackground(Color.yellow);
        ptitle.add(title);

        JLabel dummy=new JLabel("");
        ptitle.add(dummy);


        JPanel comp = new JPanel(false);
        comp.setLayout(new BorderLayout());

        comp.add(ptitle,BorderLayout.NORTH);
        
        // ctree is replaced here, so any selection in the previous component tree is gone.
        ctree = new ComponentTree(crmc);
        ctree.buildTree();
        comp.add(sp2,BorderLayout.CENTER);
        sp2.getViewport().add(ctree.getTree());
        
        JPanel buttons = new JPanel(false);
        buttons.setLayout(new FlowLayout());
        
        // Import button
        JButton importButton = new JButton(new ImageIcon("../ide/images/addcomp.gif"));
        importButton.setToolTipText("Import Component");
        importButton.addActionListener(new ImportComp());
        buttons.add(importButton);
        
        // Delete button
        JButton deleteButton = new JButton(new ImageIcon("../ide/images/delete.gif"));
        deleteButton.setToolTipText("Delete Component");
        deleteButton.addActionListener(new DeleteComponent());
        buttons.add(deleteButton);
        
        // Associate Button
        JButton con = new JButton(new ImageIcon("../ide/images/associate.gif"));
        con.setToolTipText("Associate Component to Concept");
        con.addActionListener(new AssociateComp());
        buttons.add(con);
        

        // Dissociation Button
        JButton disc = new JButton(new ImageIcon("../ide/images/dissociate.gif"));
        disc.setToolTipText("Dissociate concept from component");
        disc.addActionListener(new DissociateComponent());
        buttons.add(disc);

        // Run Button
        JButton run = new JButton(new ImageIcon("../ide/images/run.gif"));
        run.setToolTipText("Run method");
        run.addActionListener(new RunComponent());
        buttons.add(run);

        // Cancel
        JButton CANCEL = new JButton(new ImageIcon("../ide/images/cancel.gif"));
        CANCEL.setToolTipText("Cancel");
        CANCEL.addActionListener(new SideBarCancelAction());
        buttons.add(CANCEL);

        JPanel Tools = new JPanel(false);
        Tools.setLayout(new BorderLayout());
        Tools.add(buttons,BorderLayout.NORTH);

        JPanel Properties = new JPanel(false);
        JLabel dummy2=new JLabel("\n");
        JLabel plabel=new JLabel("Parameters:");

        Properties.setLayout(new BorderLayout());
        jTable1 = new JTable();



        // Six fixed rows, param0 to param5. RunComponent reads values from column 1 starting at
        // row 0.
        Object[][] rows = {{"param0", null}, {"param1", null}, {"param2", null},
                           {"param3", null}, {"param4", null}, {"param5", null}};

        DefaultTableModel tm = new DefaultTableModel(rows,new String[]{"Parameter", "Value"});
        jTable1.setModel(tm);
        TableColumnModel colModel = jTable1.getColumnModel();
        colModel.getColumn(0).setWidth(50);
        colModel.getColumn(0).setMaxWidth(60);
        jTable1.setColumnModel(colModel);


        // With both flags false, each changeSelection call replaces the selection, so the loop
        // ends with only the last row's first cell selected.
        int nrows = jTable1.getRowCount();
        for(int i=0; i<nrows; i++)
            jTable1.changeSelection(i,0,false,false);

        // Auto-resize is turned off so column 0 stays within its 60-pixel maximum.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        Properties.add(dummy2,BorderLayout.NORTH);
        Properties.add(plabel,BorderLayout.CENTER);
        Properties.add(jTable1,BorderLayout.SOUTH);
        Tools.add(Properties,BorderLayout.CENTER);

        JPanel Labels = new JPanel(false);
        Labels.setLayout(new BorderLayout());

        JLabel dummy3=new JLabel("\n");
        Labels.add(dummy3,BorderLayout.NORTH);

        JLabel dinfo = new JLabel("\nDebug Info:");
        Labels.add(dinfo,BorderLayout.CENTER);

        debug = new JTextArea(5,25);
        debug.setLineWrap(true);
        debug.setEditable(false);
        JScrollPane sc = new JScrollPane(debug);
        Labels.add(sc,BorderLayout.SOUTH);


        Tools.add(Labels,BorderLayout.SOUTH);
        comp.add(Tools,BorderLayout.SOUTH);
        pn3.add(comp,BorderLayout.NORTH);
    }

    /**
     * Removes and repaints both form slots; MLeftBar itself is left unchanged.
     */
    public void clearSideBars()
    {
        sb.getViewport().removeAll();
        sb.getViewport().repaint();
        sb2.getViewport().removeAll();
        sb2.getViewport().repaint();
    }

    

    /**
     * Replaces tree with one built from xktc and shows it in the centre pane. It needs a completed
     * connection.
     */
    public void renderOntologyTree()
    {
        tree = new OntologyTree(xktc);
        tree.buildTree();
        sp.getViewport().add(tree.getTree());
    }

    
    /**
     * Construction alone builds and shows the window; the Swing listeners then keep the program
     * running.
     */
    public static void main(String[] args)
    {
        new IDEform();
    }

    public IDEform()
    {
        super(false);
        // If the system look and feel cannot be set, the error is printed and Swing's default is
        // kept.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception exc) {
                System.err.println("Error loading L&F: "+ exc);
            }
        // The menu bar is built first but stays hidden until connect.
        menuBar = constructMenuBar();
        panel = new JPanel ( true );
        
        frame = new JFrame( "TalkAgent IDE 0.1");
        // The string "Center" places the main panel in the centre region of the content pane.
        frame.getContentPane().add( "Center", panel );
        frame.setJMenuBar(menuBar);
        frame.setBackground(Color.lightGray);
        sp = new JScrollPane();
        sp.setPreferredSize(new Dimension(300,500));

        sb = new JScrollPane();
        sb.setPreferredSize(new Dimension(400,200));
        
        sb2 = new JScrollPane();
        sb2.setPreferredSize(new Dimension(400,600));

        sb3 = new JScrollPane();
        sb3.setPreferredSize(new Dimension(400,500));

        // The concept forms stack the upper slot sb over the lower slot sb2.
        LeftPanel = new JPanel(false);
        LeftPanel.setLayout(new BorderLayout());
        LeftPanel.add(sb,BorderLayout.NORTH);
        LeftPanel.add(sb2,BorderLayout.CENTER);

        // Both scroll bars of the east pane are switched off, so its content is clipped instead of
        // scrolled.
        MLeftBar = new JScrollPane();
        MLeftBar.setPreferredSize(new Dimension(400,1000));
        MLeftBar.setHorizontalScrollBarPolicy
                (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        MLeftBar.setVerticalScrollBarPolicy
                (JScrollPane.VERTICAL_SCROLLBAR_NEVER);  
       
        MLeftBar.getViewport().add(LeftPanel);
        panel.setLayout( new BorderLayout() );
        panel.add( "North", constructOptionsPanel());
        panel.add( "Center", sp );
        panel.add( "East", MLeftBar);

        frame.addWindowListener( new ExitOnClose());
        
        // Maximised both before and after pack and show, so the frame ends maximised after pack
        // has sized it.
        frame.setExtendedState( Frame.MAXIMIZED_BOTH );
        frame.pack();
        frame.show();

        frame.setExtendedState( Frame.MAXIMIZED_BOTH );

       
    }
    
}
